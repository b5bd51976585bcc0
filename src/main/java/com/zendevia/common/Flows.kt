package com.zendevia.common

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Collects the flow while [owner] lives, running [block] on each value. */
fun <T> Flow<T>.launchCollect(owner: LifecycleOwner, block: suspend T.() -> Unit) =
    owner.lifecycleScope.launch { collect { it.block() } }
