/*
 * Builds and shows the option menu sheet for a feed element inside a scope-aware fragment. It
 * resolves the view model's factory from the fragment's DI scope and creates one text row per item
 * the view model offers. It also wires the sheet's show and dismiss to the view model, so the
 * player pauses and resumes around the sheet. The shown dialog is returned to the caller.
 */
package com.zendevia.player.pager.optionmenu

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zendevia.common.feed.FeedElement
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.common.DiParameter
import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.player.pager.optionmenu.internal.OptionMenuSheetViewModel

/** The option menu of a player's item, as a bottom sheet over it: one row for each thing it offers. */
object OptionMenuSheet {
    fun show(fragment: ScopeAwareFragment, feedElement: FeedElement): BottomSheetDialog {
        val scope: DiScope = fragment.scope
        // Throws if the scope has no embedInstanceId binding.
        val embedInstanceId = scope.provide(createKey<String>("embedInstanceId"), ParametersHolder())!!
        @Suppress("UNCHECKED_CAST")
        val factory = scope.provide(
            Key("", OptionMenuSheetViewModel::class.java as Class<Any>),
            ParametersHolder(listOf(DiParameter(feedElement), DiParameter(embedInstanceId))),
        ) as ViewModelProvider.Factory
        // ViewModelProvider keeps the view model per fragment, so a later show reuses the first
        // instance and its feedElement instead of calling the factory again.
        val viewModel = ViewModelProvider(fragment, factory)[OptionMenuSheetViewModel::class.java]
        val context = fragment.requireContext()
        val dialog = BottomSheetDialog(context)
        val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        viewModel.items.forEach { item ->
            rows.addView(TextView(context).apply {
                text = context.getString(
                    when (item) {
                        OptionMenuSheetViewModel.Item.SHARE -> R.string.fw_option_menu__share
                        // The label names the action: when captions are on, the row shows the
                        // turn-off text.
                        OptionMenuSheetViewModel.Item.CAPTIONS ->
                            if (viewModel.areCaptionsOn) R.string.fw_option_menu__captions_off else R.string.fw_option_menu__captions_on
                    },
                )
                gravity = Gravity.CENTER_VERTICAL
                // Sets a 48 dp minimum height in pixels, with a third of it as padding on each
                // side: at density 2, that is 96 px high with 32 px padding.
                minHeight = (48 * resources.displayMetrics.density).toInt()
                setPadding(minHeight / 3, 0, minHeight / 3, 0)
                setOnClickListener {
                    // Dismissing the sheet also runs onDismissed through the listener set below.
                    dialog.dismiss()
                    viewModel.onItemClicked(item)
                }
            })
        }
        dialog.setContentView(rows)
        dialog.setOnDismissListener { viewModel.onDismissed() }
        viewModel.onShown()
        dialog.show()
        return dialog
    }
}
