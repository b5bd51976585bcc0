/*
 * Constant offset added to view ids generated in CardItemView.
 */
@file:JvmName("CardItemViewKt")

package com.telverio.androidsdk.internal.ui.trigger.card

const val REACT_ID_SUFFIX = 12345
