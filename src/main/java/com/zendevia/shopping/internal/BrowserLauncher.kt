package com.zendevia.shopping.internal

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens a product's page in the browser. */
internal class BrowserLauncher(private val context: Context) {
    fun launch(url: String) =
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
