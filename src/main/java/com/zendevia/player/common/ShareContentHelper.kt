/*
 * Shares a link as plain text through the system chooser, and shows short toast messages over the
 * player's activity.
 */
package com.zendevia.player.common

import android.app.Activity
import android.content.Intent
import android.widget.Toast

/** Opens the system's share sheet from the player's activity. */
class ShareContentHelper(private val activity: Activity) {
    fun share(url: String, title: String, description: String) {
        // The description goes as the subject and the link as the body; the title heads only the
        // chooser.
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, description)
            .putExtra(Intent.EXTRA_TEXT, url)
        activity.startActivity(Intent.createChooser(send, title))
    }

    fun showMessage(message: String) = Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
}
