package com.zendevia.common.di

import com.zendevia.di.scope.DiScope
import java.util.concurrent.ConcurrentHashMap

/**
 * The scopes of the feeds and story blocks shown, by their id: what is opened from one (an item's badges, the player
 * at an item) resolves from it. The view that builds a scope registers it, and removes it when it is detached.
 */
class ParentScopeHolder {
    companion object {
        private val scopes = ConcurrentHashMap<String, DiScope>()

        fun register(scope: DiScope) {
            scopes[scope.scopeId] = scope
        }

        fun unregister(scopeId: String) {
            scopes.remove(scopeId)
        }

        fun getScope(scopeId: String): DiScope? = scopes[scopeId]
    }
}
