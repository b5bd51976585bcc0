package com.zendevia.player.lifecycle

import com.zendevia.player.listeners.StateListener

/** An observer of every player's state in a scope, where one is bound (the orchestrator tells it each change). */
interface PlaybackEventObserver : StateListener
