/*
 * Lets Java callers reach the factory through the WeakPropertyKt class name.
 */
@file:JvmName("WeakPropertyKt")

package com.torbedex.bridge.models

fun <V> weakProperty(defaultValue: V? = null) = WeakProperty(defaultValue)
