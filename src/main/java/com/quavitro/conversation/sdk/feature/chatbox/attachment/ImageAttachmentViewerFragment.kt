/*
 * Shows one image. newInstance stores it in the arguments, which survive re-creation, and
 * onCreateView loads its URL as a bitmap into an AttachmentImageTarget bound to the image view.
 */
package com.quavitro.conversation.sdk.feature.chatbox.attachment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.quavitro.conversation.sdk.databinding.QuavitroSdkAttachmentFragmentBinding
import com.quavitro.conversation.ui.models.MessageAttachment

/** The image of [ImageAttachmentViewerActivity], loaded from its URL. */
internal class ImageAttachmentViewerFragment : Fragment() {

    lateinit var binding: QuavitroSdkAttachmentFragmentBinding

    companion object {
        private const val ARG_IMAGE = "image"

        fun newInstance(image: MessageAttachment.Image) =
            ImageAttachmentViewerFragment().apply { arguments = Bundle().apply { putParcelable(ARG_IMAGE, image) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = QuavitroSdkAttachmentFragmentBinding.inflate(inflater)
        val image = requireArguments().getParcelable<MessageAttachment.Image>(ARG_IMAGE)
        // Glide.with(this) ties the load to this fragment's lifecycle, so the load stops when the
        // fragment does.
        Glide.with(this).asBitmap().load(image?.url).into(AttachmentImageTarget(this, binding.imageView))
        return binding.root
    }
}
