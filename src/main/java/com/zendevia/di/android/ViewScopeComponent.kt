package com.zendevia.di.android

import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.ScopeComponent

/** A scope of no bindings of its own: what it is asked for comes from its parent. */
class EmptyScope : DiScope()

/**
 * A view with a scope of its own, whose parent is the scope of the fragment (or else the activity) that shows the
 * view, once [bindDiToViewLifecycle] is called (the view is attached).
 */
interface ViewScopeComponent : ScopeComponent {
    val view: View

    fun bindDiToViewLifecycle() {
        scope.parentScope = view.parentScope()
    }
}

/** A view model of the view's scope, kept by the view's view model store (its fragment's). */
inline fun <reified T : ViewModel> ViewScopeComponent.lazyViewModel(): Lazy<T> = lazy {
    scope.viewModel<T>(requireNotNull(view.findViewTreeViewModelStoreOwner()) { "Cannot find ViewModelStoreOwner" })
}

private fun View.parentScope(): DiScope? {
    val fragment = try {
        FragmentManager.findFragment<Fragment>(this)
    } catch (e: IllegalStateException) {
        null
    }
    return generateSequence(fragment) { it.parentFragment }.filterIsInstance<ScopeComponent>().firstOrNull()?.scope
        ?: (generateSequence(context) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is Activity } as? ScopeComponent)?.scope
}
