/*
 * Shows one received image full screen. start puts the image in the intent, and onCreate reads it
 * back, titles the toolbar with its file name and adds the viewer fragment. A dismiss observer on
 * the UI scope can end the screen; onDestroy cancels it. close finishes a given instance on its UI
 * thread.
 */
package com.quavitro.conversation.sdk.feature.chatbox.attachment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.databinding.QuavitroSdkAttachmentActivityBinding
import com.quavitro.conversation.ui.models.MessageAttachment
import kotlinx.coroutines.Job

/** Shows an image received in the chat; closed with the chatbox. */
internal class ImageAttachmentViewerActivity : AppCompatActivity() {

    /**
     * Kept so onDestroy can stop the observer with the screen.
     */
    private var dismissObserver: Job? = null

    companion object {
        private const val EXTRA_IMAGE = "image"

        fun start(context: Context, image: MessageAttachment.Image) {
            context.startActivity(Intent(context, ImageAttachmentViewerActivity::class.java).putExtra(EXTRA_IMAGE, image))
        }

        fun close(activity: ImageAttachmentViewerActivity) {
            activity.runOnUiThread { activity.finish() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = QuavitroSdkAttachmentActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // With no image in the intent the screen finishes at once, before the toolbar or fragment
        // is set up.
        val image = intent.getParcelableExtra<MessageAttachment.Image>(EXTRA_IMAGE) ?: return finish()
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = image.fileName
        // On re-creation the fragment manager restores the existing fragment, and adding another
        // would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.quavitro_sdk_attachment_fragment_container, ImageAttachmentViewerFragment.newInstance(image))
                .commit()
        }
        dismissObserver = QuaviTroSDK.uiSdkScope { DismissChatboxEventObserver(this@ImageAttachmentViewerActivity).observe() }
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissObserver?.cancel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            finish()
            true
        } else super.onOptionsItemSelected(item)
}
