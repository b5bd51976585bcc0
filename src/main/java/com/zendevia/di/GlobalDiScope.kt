package com.zendevia.di

import com.zendevia.di.scope.DiScope

/** The SDK's graph, built by TorbeDex.init; every scope falls back to it. */
object GlobalDiScope : DiScope()
