/*
 * Inflates the poll layout hidden. On init it binds its DI scope to the view's lifecycle and
 * builds the option list, whose adapter reports taps by row index to the view model. It then
 * collects the view model's state in the owner's lifecycle scope to show or hide the widget, set
 * the prompt and refresh the options. init binds the scope before it first reads the lazily
 * resolved view model.
 */
package com.zendevia.player.common.widget.poll.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.common.createKey
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.R
import com.zendevia.player.common.widget.poll.pollFeatureScope
import kotlinx.coroutines.launch

/** The poll widget: the highlighted poll's prompt and options, tapped to vote, then its tally. Hidden while none is. */
class PollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), ViewScopeComponent {
    override val scope: DiScope = pollFeatureScope(isPermanent = false)
    override val view: View = this

    private val viewModel by lazyViewModel<PollViewModel>()

    init {
        inflate(context, R.layout.fw_player_common__view_poll, this)
        // Stays hidden until a state with a highlighted poll arrives.
        isVisible = false
    }

    /** Shows the polls of the livestream whose scope holds the view, while [owner] lives. */
    fun init(owner: LifecycleOwner) {
        bindDiToViewLifecycle()
        val prompt = findViewById<TextView>(R.id.prompt)
        // The scope must hold a LocaleProvider, or !! throws. The tap lambda passes the row index,
        // which the view model maps back to an option's text.
        val adapter = PollOptionAdapter(scope.provide(createKey<LocaleProvider>(), ParametersHolder())!!) { viewModel.onOptionClicked(it) }
        findViewById<RecyclerView>(R.id.optionsRecyclerView).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        // Collection is cancelled when the owner's lifecycle is destroyed. It is tied to owner,
        // not to the view's attachment.
        owner.lifecycleScope.launch {
            viewModel.uiState.collect { state ->
                isVisible = state.isVisible
                prompt.text = state.prompt
                // isTally and total go to the adapter together with the options, so the tally
                // counts are shown only when the state says so.
                adapter.setData(state.options, state.isTally, state.total)
            }
        }
    }
}
