package com.quavitro.conversation.sdk.feature.chatbox

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.databinding.QuavitroSdkChatboxErrorViewBinding
import com.quavitro.conversation.sdk.utility.setFontFromAsset

/**
 * Custom view to display an informative error message
 *
 */
internal class ChatboxErrorView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  // View binding
  private val binding: QuavitroSdkChatboxErrorViewBinding =
    QuavitroSdkChatboxErrorViewBinding.inflate(LayoutInflater.from(context), this)

  // Initialisation
  init {
    // The font is read once at construction, so a later setupChatbox does not restyle an existing
    // view. A null path keeps the layout's font.
    val fontPath = QuaviTroSDK.chatboxControllerImpl.configuration.fontPath
    fontPath?.run {
      binding.iadivzeChatboxErrorViewTitle.setFontFromAsset(context.assets, this)
      binding.iadivzeChatboxErrorViewSubtitle.setFontFromAsset(context.assets, this)
    }
  }

  /**
   * Set subtitle text to be displayed in error view
   *
   * @param text text of subtitle
   */
  fun setSubtitle(text: String) {
    binding.iadivzeChatboxErrorViewSubtitle.text = text
  }
}
