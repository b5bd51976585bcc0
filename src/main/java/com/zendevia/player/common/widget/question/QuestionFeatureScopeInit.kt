/*
 * Scope initializer that installs the question module's registrations into a DiScope.
 */
package com.zendevia.player.common.widget.question

import com.zendevia.di.scope.DiScope

internal object QuestionFeatureScopeInit : (DiScope) -> Unit {
    override fun invoke(scope: DiScope) {
        scope.module(QuestionModuleInit)
    }
}
