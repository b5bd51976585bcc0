/*
 * Provides a compose bar with a text field and send, translate, image and file buttons, and
 * reports user actions through optional listener interfaces. Text read from the field goes through
 * getText, which masks card-number-like digit groups and trims the result; the text-carrying
 * listeners receive that masked text. The text watcher and click handlers are wired in
 * onAttachedToWindow, and some of them are dropped in onDetachedFromWindow. reloadComposeViewState
 * shows or hides the send button and hint when the field moves between empty and non-empty,
 * animating the change through a ConstraintSet. Instance state is a Bundle holding the super
 * state, the children's states and the four flags.
 */
package com.quavitro.conversation.ui.views

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.children
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.databinding.QuavitroConvuiComposeViewBinding

class ComposeView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "ComposeView"

        // Vars for save/restore view state
        private const val SUPER_STATE = "$TAG.SUPER_STATE"
        /**
         * The children's hierarchy states are stored under this key inside this view's own Bundle
         * rather than in the shared container.
         */
        private const val SPARSE_STATE = "$TAG.SPARSE_STATE"
        private const val IS_TRANSLATION_ACTIVATED = "$TAG.IS_TRANSLATION_ACTIVATED"
        private const val IS_IMAGE_BUTTON_VISIBLE = "$TAG.IS_IMAGE_BUTTON_VISIBLE"
        private const val IS_FILE_BUTTON_VISIBLE = "$TAG.IS_FILE_BUTTON_VISIBLE"
        private const val IS_SEND_BUTTON_ENABLED = "$TAG.IS_SEND_BUTTON_ENABLED"

        // Check variable length credit card numbers as well
        private val CREDIT_CARD_NUMBER_REGEXP =
            Regex("\\b(3[47]\\d{2}([ -]?)(?!(\\d)\\3{5}|123456|234567|345678)\\d{6}\\2(?!(\\d)\\4{4})\\d{5}|((4\\d|5[1-5]|65)\\d{2}|6011)([ -]?)(?!(\\d)\\8{3}|1234|3456|5678)\\d{4}\\7(?!(\\d)\\9{3})\\d{4}\\7\\d{4})\\b")
        /**
         * Every regex match is replaced with this same fixed mask, whatever the matched length or
         * separators.
         */
        private const val CREDIT_CARD_NUMBER_REPLACEMENT = "xxxx-xxxx-xxxx-xxxx"
        /**
         * Alpha value out of 255 used for the disabled send color, giving roughly half opacity.
         */
        private const val HALF_ALPHA = 128
        /**
         * Duration of the layout animation that runs when the field switches between empty and
         * non-empty.
         */
        private const val ANIM_DURATION_MS = 150L
    }

    // The setter shows or hides the translate button at once. reloadComposeViewState later
    // re-decides that button's visibility from both this flag and whether text is present.
    var isTranslationActivated = false
        set(value) {
            field = value
            binding.quavitroConvuiTranslateButton.visibility = if (value) View.VISIBLE else View.GONE
        }

    var isImageButtonVisible = true
        set(value) {
            field = value
            binding.quavitroConvuiImageButton.visibility = if (value) View.VISIBLE else View.GONE
        }

    var isFileButtonVisible = true
        set(value) {
            field = value
            binding.quavitroConvuiFileButton.visibility = if (value) View.VISIBLE else View.GONE
        }

    // Disabling the button switches it to the half-transparent drawable that setSendButtonColor
    // registers for the not-enabled state.
    var isSendButtonEnabled = true
        set(value) {
            field = value
            binding.quavitroConvuiSendButton.isEnabled = value
        }

    // Each listener may be null. An event reaches only the listener that is set at the moment the
    // event fires.
    var textChangedListener: TextChangedListener? = null
    var textFocusChangedListener: TextFocusChangedListener? = null
    var sendButtonClickListener: SendButtonClickListener? = null
    var translateButtonClickListener: TranslateButtonClickListener? = null
    var imageButtonClickListener: ImageButtonClickListener? = null
    var fileButtonClickListener: FileButtonClickListener? = null

    // Emptiness seen by the last reload. It starts false, so an empty field on the first reload
    // changes nothing, and only the first non-empty text triggers a layout change.
    private var hadText: Boolean = false
    private var textWatcher: TextWatcher? = null
    // Kept so that a running animation can be ended before a new one starts.
    private var currentTransition: AutoTransition? = null
    private val binding = QuavitroConvuiComposeViewBinding
        .inflate(LayoutInflater.from(context), this, true)

    interface TextChangedListener {
        fun onTextChanged(text: String)
    }

    interface TextFocusChangedListener {
        fun onTextFocusChanged(hasFocus: Boolean)
    }

    interface SendButtonClickListener {
        fun onSendButtonClicked(text: String)
    }

    interface TranslateButtonClickListener {
        fun onTranslateButtonClicked(text: String)
    }

    interface ImageButtonClickListener {
        fun onImageButtonClicked()
    }

    interface FileButtonClickListener {
        fun onFileButtonClicked()
    }

    // Acts only when the field crosses between empty and non-empty, judged on masked, trimmed
    // text, so whitespace-only input counts as empty. Example: typing "a" into an empty field
    // gives hasText true against hadText false, so the hint is cleared, the send button becomes
    // visible and the change is animated. Typing "b" after that changes nothing here.
    private fun reloadComposeViewState(withAnimation: Boolean = true) {
        val hasText = getText().isNotEmpty()
        if (hasText != hadText) {
            hadText = hasText
            with(ConstraintSet()) {
                clone(binding.container)

                if (hasText) {
                    binding.quavitroConvuiComposeEdit.hint = ""
                    setVisibility(R.id.quavitro_convui_send_button, View.VISIBLE)
                } else {
                    binding.quavitroConvuiComposeEdit.setHint(R.string.quavitro_conversation_compose_hint)
                    setVisibility(R.id.quavitro_convui_send_button, View.GONE)
                }

                if (withAnimation) {
                    if (currentTransition != null) {
                        // Ends any running transition so that fast clear-and-type sequences do not
                        // stack animations on the same container.
                        TransitionManager.endTransitions(binding.container)
                    }

                    currentTransition = AutoTransition().apply {
                        duration = ANIM_DURATION_MS
                    }

                    // With translation on, the translate button appears only after the animation
                    // ends when text is present, and it is hidden as the animation starts when the
                    // field empties. The listener captures the hasText value of this reload.
                    if (isTranslationActivated) {
                        currentTransition?.addListener(object : Transition.TransitionListener {
                            override fun onTransitionEnd(transition: Transition) {
                                if (hasText) {
                                    binding.quavitroConvuiTranslateButton.visibility = View.VISIBLE
                                }
                            }

                            override fun onTransitionResume(transition: Transition) = Unit

                            override fun onTransitionPause(transition: Transition) = Unit

                            override fun onTransitionCancel(transition: Transition) = Unit

                            override fun onTransitionStart(transition: Transition) {
                                if (!hasText) {
                                    binding.quavitroConvuiTranslateButton.visibility = View.GONE
                                }
                            }

                        })
                    } else {
                        binding.quavitroConvuiTranslateButton.visibility = View.GONE
                    }

                    // This must run before applyTo so that the constraint changes applied below
                    // are captured and animated.
                    TransitionManager.beginDelayedTransition(
                        binding.container,
                        currentTransition
                    )
                } else {
                    // Without animation the translate button follows only the flag, regardless of
                    // whether text is present.
                    binding.quavitroConvuiTranslateButton.visibility = if (isTranslationActivated) View.VISIBLE else View.GONE
                }

                applyTo(binding.container)
            }
        }
    }

    // Each direct child writes its whole subtree's state, keyed by view id, into one fresh array.
    private fun saveChildViewStates(viewGroup: ViewGroup): SparseArray<Parcelable> {
        return SparseArray<Parcelable>().also { childViewStates ->
            viewGroup.children.forEach { childView ->
                childView.saveHierarchyState(childViewStates)
            }
        }
    }

    private fun restoreChildViewStates(viewGroup: ViewGroup, childViewStates: SparseArray<Parcelable>) =
        viewGroup.children.forEach { childView ->
            childView.restoreHierarchyState(childViewStates)
        }

    /**
     * Clears the text typed by the user from the compose view.
     *
     * Some parameters are kept to their current value
     */
    fun clearText() {
        binding.quavitroConvuiComposeEdit.text.clear()
    }

    // Children are not frozen or thawed through the shared container. Their states travel inside
    // this view's Bundle instead, so two ComposeViews with the same child ids do not overwrite
    // each other.
    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        dispatchThawSelfOnly(container)
    }

    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        dispatchFreezeSelfOnly(container)
    }

    // The result can differ from what the field shows; for example, "  hi  " returns "hi".
    fun getText(): String {
        val text = binding.quavitroConvuiComposeEdit.text.toString()
        return text.replace(CREDIT_CARD_NUMBER_REGEXP, CREDIT_CARD_NUMBER_REPLACEMENT)
            .trim()
    }

    fun hasTextFocus() = binding.quavitroConvuiComposeEdit.hasFocus()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Each attach creates a new watcher, and detach removes it, so only one watcher is
        // registered at a time.
        textWatcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // The reload runs before the listener is called, so the send button is already
                // updated when the listener sees the text.
                reloadComposeViewState()
                // Listeners get the same masked text that getText returns.
                textChangedListener?.onTextChanged(getText())
            }

            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // Nothing to do
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Nothing to do
            }
        }
        binding.quavitroConvuiComposeEdit.addTextChangedListener(textWatcher)

        binding.quavitroConvuiComposeEdit.setOnFocusChangeListener { _, hasFocus ->
            textFocusChangedListener?.onTextFocusChanged(hasFocus)
        }

        binding.quavitroConvuiSendButton.setOnClickListener {
            sendButtonClickListener?.onSendButtonClicked(getText())
            // Clearing fires the watcher, which hides the send button and reports empty text to
            // the text listener.
            clearText()
        }

        binding.quavitroConvuiTranslateButton.setOnClickListener {
            translateButtonClickListener?.onTranslateButtonClicked(getText())
        }

        binding.quavitroConvuiImageButton.setOnClickListener {
            imageButtonClickListener?.onImageButtonClicked()
        }

        binding.quavitroConvuiFileButton.setOnClickListener {
            fileButtonClickListener?.onFileButtonClicked()
        }

        // Syncs the layout with any text already present at attach, without animating; a preset or
        // restored non-empty text shows the send button at once.
        reloadComposeViewState(withAnimation = false)
    }

    override fun onDetachedFromWindow() {
        // Ends running transitions so that no transition callback touches the views after detach.
        TransitionManager.endTransitions(binding.container)
        textWatcher?.let { binding.quavitroConvuiComposeEdit.removeTextChangedListener(it) }
        textWatcher = null
        // Only these listeners are cleared here; the translate, image and file listeners stay set.
        textChangedListener = null
        textFocusChangedListener = null
        sendButtonClickListener = null
        super.onDetachedFromWindow()
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        val superState = if (state is Bundle) {
            val sparseParcelableArray: SparseArray<Parcelable>? =
                state.getSparseParcelableArray(SPARSE_STATE)
            if (sparseParcelableArray != null) {
                // Child states are restored first. The flag setters below then update button
                // visibility and the enabled state.
                restoreChildViewStates(this, sparseParcelableArray)
            }
            // Each flag falls back to false when its key is absent from the Bundle.
            isTranslationActivated = state.getBoolean(IS_TRANSLATION_ACTIVATED, false)
            isImageButtonVisible = state.getBoolean(IS_IMAGE_BUTTON_VISIBLE, false)
            isFileButtonVisible = state.getBoolean(IS_FILE_BUTTON_VISIBLE, false)
            isSendButtonEnabled = state.getBoolean(IS_SEND_BUTTON_ENABLED, false)
            // A state that is not a Bundle is passed to the superclass unchanged.
            state.getParcelable(SUPER_STATE)
        } else state
        super.onRestoreInstanceState(superState)
    }

    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        // The superclass state is nested under its own key so that onRestoreInstanceState can
        // unwrap it.
        bundle.putParcelable(SUPER_STATE, super.onSaveInstanceState())
        bundle.putSparseParcelableArray(SPARSE_STATE, saveChildViewStates(this))
        bundle.putBoolean(IS_TRANSLATION_ACTIVATED, isTranslationActivated)
        bundle.putBoolean(IS_IMAGE_BUTTON_VISIBLE, isImageButtonVisible)
        bundle.putBoolean(IS_FILE_BUTTON_VISIBLE, isFileButtonVisible)
        bundle.putBoolean(IS_SEND_BUTTON_ENABLED, isSendButtonEnabled)
        return bundle
    }

    // The index is an offset into the field's raw, unmasked text, so it must lie within that
    // text's length.
    fun setSelection(index: Int) {
        binding.quavitroConvuiComposeEdit.setSelection(index)
    }

    // Builds the default and disabled backgrounds from one color. For example, 0xFF2196F3 gives a
    // disabled color of 0x802196F3.
    fun setSendButtonColor(color: Int) {
        // Update send default drawable and tint it
        val sendDefault = ContextCompat.getDrawable(
            context,
            R.drawable.quavitro_convui_compose_send_button_default
        ) as LayerDrawable

        val sendDefaultBackground = sendDefault.findDrawableByLayerId(
            R.id.quavitro_convui_compose_send_button_default_background
        ) as GradientDrawable
        sendDefaultBackground.setColor(color)

        // Update send disabled drawable and tint it
        val disabledColor = ColorUtils.setAlphaComponent(color, HALF_ALPHA)
        val sendDisabled = ContextCompat.getDrawable(
            context,
            R.drawable.quavitro_convui_compose_send_button_disabled
        ) as LayerDrawable

        val sendDisabledBackground = sendDisabled.findDrawableByLayerId(
            R.id.quavitro_convui_compose_send_button_disabled_background
        ) as GradientDrawable
        sendDisabledBackground.setColor(disabledColor)

        // Set the state drawable to the send button
        val sendDrawable = StateListDrawable().apply {
            // Order matters here. The state list picks the first entry that matches, and the empty
            // state set matches everything, so the disabled entry must come first.
            addState(intArrayOf(-android.R.attr.state_enabled), sendDisabled)
            addState(intArrayOf(), sendDefault)
        }
        binding.quavitroConvuiSendButton.setImageDrawable(sendDrawable)
    }

    // Goes through the field, so while the view is attached the watcher reloads the layout and
    // notifies the text listener, just as for typed text.
    fun setText(text: CharSequence) {
        binding.quavitroConvuiComposeEdit.setText(text)
    }

    fun setTypeFace(typeface: Typeface?) {
        binding.quavitroConvuiComposeEdit.typeface = typeface
    }

}
