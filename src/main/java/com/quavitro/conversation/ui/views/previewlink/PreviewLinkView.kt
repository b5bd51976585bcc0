/*
 * Shows a link preview inside a conversation bubble. loadPreview shows the loader, cancels pending
 * work and asks a PreviewLinkRepository to fetch the URL; the repository reports back through
 * onPreviewLinkResult, which hides the loader and fills the title, description and image. A
 * successful result loads its image through Glide, whose listener expands or collapses the image
 * through setImageExpanded. An error result shows the URL's host and collapses the image. The
 * configuration stored by loadPreview supplies the typeface when a result arrives, applyAlignment
 * styles the bubble outline and image corners, and detaching from the window cancels repository
 * work.
 */
package com.quavitro.conversation.ui.views.previewlink

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.databinding.QuavitroConvuiPreviewLinkBinding
import com.quavitro.conversation.ui.models.ConversationConfiguration
import com.quavitro.conversation.ui.models.PreviewLink
import com.quavitro.conversation.ui.models.PreviewLinkError
import com.quavitro.conversation.ui.models.PreviewLinkResult
import com.quavitro.conversation.ui.utils.Alignment
import com.quavitro.conversation.ui.utils.Position
import com.quavitro.conversation.ui.utils.applyShapeRadii
import com.quavitro.conversation.ui.utils.setBubbleBackground

/**
 * View to display a preview link.
 */
class PreviewLinkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), PreviewLinkRepository.PreviewLinkRepositoryListener {

    /**
     * The view passes itself as the listener, so the repository's results arrive through
     * onPreviewLinkResult.
     */
    private val repository: PreviewLinkRepository = PreviewLinkRepository(this)
    private val binding: QuavitroConvuiPreviewLinkBinding

    init {
        // Inflated with attachToParent true, so the layout becomes a child of this FrameLayout;
        // binding is assigned here, before any other method can reach the views.
        binding = QuavitroConvuiPreviewLinkBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Written by loadPreview and read only when a result arrives, so the typeface used is the one
     * from the most recent load.
     */
    private var conversationConfiguration: ConversationConfiguration? = null

    /**
     * The repository must be cancelled when the view is detached from the window.
     */
    override fun onDetachedFromWindow() {
        // Stops fetches started by loadPreview once the view leaves the window.
        repository.cancelAll()
        super.onDetachedFromWindow()
    }

    /**
     * Expose the same method as [PreviewLinkRepository] for the loading.
     */
    fun loadPreview(
        url: String,
        title: String?,
        configuration: ConversationConfiguration?,
    ) {
        // Stored before fetching so that onPreviewLinkResult reads this call's configuration.
        conversationConfiguration = configuration
        // Loader shown and content hidden until a result arrives; onPreviewLinkResult reverses
        // both.
        binding.quavitroConvuiPreviewLinkLoader.visibility = View.VISIBLE
        binding.quavitroConvuiPreviewLinkContentGroup.visibility = View.GONE
        // Cancels any earlier fetch first, so only the fetch for the latest URL stays pending when
        // the view is reused.
        repository.cancelAll()
        repository.fetchPreviewLink(url, title)
    }

    /**
     * Change the loading indicator color.
     *
     * @param color color to set
     */
    fun setLoaderColor(
        @ColorInt color: Int,
    ) {
        // SRC_IN keeps the drawable's own alpha and replaces its colour, so the spinner keeps its
        // shape and only changes tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // BlendModeColorFilter is available from SDK 29
            binding.quavitroConvuiPreviewLinkLoader.indeterminateDrawable.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_IN)
        } else {
            // Fallback to Mode
            @Suppress("DEPRECATION")
            binding.quavitroConvuiPreviewLinkLoader.indeterminateDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * Display either the preview link or the error.
     * For the error, the host is extracted from the URL and display without the image.
     */
    override fun onPreviewLinkResult(previewLinkResult: PreviewLinkResult) {
        // Applies to both result types, so the loader disappears whether the fetch succeeded or
        // failed.
        binding.quavitroConvuiPreviewLinkLoader.visibility = View.GONE
        binding.quavitroConvuiPreviewLinkContentGroup.visibility = View.VISIBLE

        when (previewLinkResult) {
            is PreviewLink -> {
                binding.quavitroConvuiPreviewLinkTitle.text = previewLinkResult.title
                // Made visible again because an earlier error result without a title may have
                // hidden it.
                binding.quavitroConvuiPreviewLinkDescription.visibility = View.VISIBLE
                binding.quavitroConvuiPreviewLinkDescription.text = previewLinkResult.description

                // Applied only when the configuration has a typeface; otherwise the views keep
                // whatever typeface they already had, including one set by an earlier result.
                conversationConfiguration?.typeface?.let { typeface ->
                    binding.quavitroConvuiPreviewLinkTitle.setTypeface(typeface, Typeface.BOLD)
                    binding.quavitroConvuiPreviewLinkDescription.typeface = typeface
                }

                // The same placeholder serves for loading and error, and the listener below then
                // decides whether the image keeps its height.
                val requestOptions =
                    RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.quavitro_convui_image_placeholder)
                        .error(R.drawable.quavitro_convui_image_placeholder)
                // Loading into the same ImageView replaces any earlier Glide request on it, so a
                // reused view does not show an older image.
                Glide.with(context)
                    .load(previewLinkResult.imageUrl)
                    .apply(requestOptions)
                    .listener(
                        object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean,
                            ): Boolean {
                                // Error image case. Hide the image with the size set.
                                setImageExpanded(false)
                                // Returning false lets Glide go on with its own handling and set
                                // the error drawable on the target.
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean,
                            ): Boolean {
                                // Image loaded correctly. Set the layout to wrap content to show the entire
                                // image.
                                setImageExpanded(true)
                                // Returning false lets Glide set the loaded drawable on the image
                                // view as usual.
                                return false
                            }
                        },
                    )
                    .into(binding.quavitroConvuiPreviewLinkImage)

                // The outer preview container is made visible in both branches, after its contents
                // are filled.
                binding.quavitroConvuiPreviewLink.visibility = View.VISIBLE
            }
            is PreviewLinkError -> {
                val title = previewLinkResult.title

                // isNullOrBlank treats null, empty and whitespace-only titles alike, so a title of
                // "  " falls to the host-only layout.
                val hasTitle = !title.isNullOrBlank()
                val linkUrl = Uri.parse(previewLinkResult.url)
                // The host can be null, for example for a relative string such as "foo" with no
                // scheme, which leaves the text empty.
                val host = linkUrl.host

                // With a title, the host becomes the description line; without one, the host takes
                // the title's place and the description is hidden.
                if (hasTitle) {
                    binding.quavitroConvuiPreviewLinkTitle.text = previewLinkResult.title
                    binding.quavitroConvuiPreviewLinkDescription.text = host
                    binding.quavitroConvuiPreviewLinkDescription.visibility = View.VISIBLE
                } else {
                    binding.quavitroConvuiPreviewLinkTitle.text = host
                    binding.quavitroConvuiPreviewLinkDescription.visibility = View.GONE
                }

                conversationConfiguration?.typeface?.let { typeface ->
                    binding.quavitroConvuiPreviewLinkTitle.setTypeface(typeface, Typeface.BOLD)
                    binding.quavitroConvuiPreviewLinkDescription.typeface = typeface
                }

                // Does the same as setImageExpanded(false) and also sets the placeholder; no Glide
                // request is started in this branch.
                binding.quavitroConvuiPreviewLinkImage.setImageResource(R.drawable.quavitro_convui_image_placeholder)
                val imageLayout = binding.quavitroConvuiPreviewLinkImage.layoutParams
                imageLayout.height = 0
                binding.quavitroConvuiPreviewLinkImage.layoutParams = imageLayout
                binding.quavitroConvuiPreviewLinkImageDivider.visibility = View.GONE

                binding.quavitroConvuiPreviewLink.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Configured the UI for the position in the list and the sender.
     *
     * @param alignment horizontal alignment = who is the sender.
     * @param verticalPosition vertical position in the list (useful for "connected messages").
     */
    fun applyAlignment(
        alignment: Alignment,
        verticalPosition: Position,
    ) {
        // Only the stroke is colored. The fill color is null, so none is given.
        val color = ContextCompat.getColor(context, R.color.quavitro_convui_dividerColor)

        // Bubble and image use the same alignment and position, so the image's rounded corners
        // match the bubble outline.
        binding.quavitroConvuiPreviewLink.setBubbleBackground(
            color = null,
            strokeColor = color,
            alignment = alignment,
            verticalPosition = verticalPosition,
        )

        // Adapt the corner for the image.
        binding.quavitroConvuiPreviewLinkImage.applyShapeRadii(
            alignment = alignment,
            verticalPosition = verticalPosition,
            position = null,
            isFirstOfThread = false,
        )
    }

    /**
     * Define the image size depending on if the image is loaded or not.
     */
    private fun setImageExpanded(expanded: Boolean) {
        // Reassigning layoutParams, rather than only changing the height, makes the view request a
        // new layout so the new height takes effect.
        binding.quavitroConvuiPreviewLinkImage.layoutParams =
            binding.quavitroConvuiPreviewLinkImage.layoutParams.apply {
                // WRAP_CONTENT lets the image take the drawable's height; 0 collapses it while the
                // view stays in the layout.
                height = if (expanded) ViewGroup.LayoutParams.WRAP_CONTENT else 0
            }
        // The divider follows the image, so it shows only when the image does.
        binding.quavitroConvuiPreviewLinkImageDivider.visibility = if (expanded) View.VISIBLE else View.GONE
    }
}
