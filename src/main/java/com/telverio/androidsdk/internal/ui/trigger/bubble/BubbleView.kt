package com.telverio.androidsdk.internal.ui.trigger.bubble

const val REACT_ID_SUFFIX = 12345
