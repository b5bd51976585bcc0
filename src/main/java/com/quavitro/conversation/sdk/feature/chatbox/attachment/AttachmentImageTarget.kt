package com.quavitro.conversation.sdk.feature.chatbox.attachment

import android.graphics.Bitmap
import com.bumptech.glide.request.target.ImageViewTarget
import com.ortiz.touchview.TouchImageView

/** [ImageViewTarget] that sets the loaded [Bitmap] on the [TouchImageView] of [fragment].
 *
 * @property fragment the fragment containing the [TouchImageView].
 * @param view the view to set the [Bitmap].
 */
internal class AttachmentImageTarget(private val fragment: ImageAttachmentViewerFragment, view: TouchImageView) :
    ImageViewTarget<Bitmap>(view) {
    /**
     * Sets the bitmap on the fragment's binding image view, not the view given to the superclass;
     * a null resource leaves the current image unchanged.
     */
    override fun setResource(resource: Bitmap?) {
        resource?.let {
            fragment.binding.imageView.setImageBitmap(it)
        }
    }
}
