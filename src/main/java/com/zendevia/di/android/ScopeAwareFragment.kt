package com.zendevia.di.android

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.zendevia.common.di.ParentScopeHolder
import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.ScopeComponent

/**
 * A fragment whose dependencies come from its [scope], a child of the scope whose id its arguments hold
 * ([PARENT_SCOPE_ID], see [ParentScopeHolder]).
 */
abstract class ScopeAwareFragment : Fragment(), ScopeComponent {
    abstract override val scope: DiScope

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.getString(PARENT_SCOPE_ID)?.let { scope.parentScope = ParentScopeHolder.getScope(it) }
    }

    inline fun <reified T> lazyInject(qualifier: String = "", parametersHolder: ParametersHolder = ParametersHolder()): Lazy<T> =
        lazy { scope.provide(createKey<T>(qualifier), parametersHolder) ?: error("Nothing provides ${T::class.java.name}") }

    inline fun <reified T : ViewModel> viewModel(): Lazy<T> = lazy { scope.viewModel<T>(this) }

    companion object {
        const val PARENT_SCOPE_ID = "parentScopeId"
    }
}

/** The view model [T] kept by [owner] (under [key], if given), made by the factory the scope binds under [T]'s class. */
@Suppress("UNCHECKED_CAST")
inline fun <reified T : ViewModel> DiScope.viewModel(owner: ViewModelStoreOwner, key: String? = null): T {
    val factory = provideOrNull(Key("", T::class.java as Class<Any>), ParametersHolder()) as ViewModelProvider.Factory?
        ?: error("No view model factory for ${T::class.java.name}")
    return ViewModelProvider(owner, factory).let { if (key == null) it[T::class.java] else it[key, T::class.java] }
}
