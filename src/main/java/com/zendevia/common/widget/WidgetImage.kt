package com.zendevia.common.widget

/** A player button's icon: a drawable of the app, tinted if a colour is given. */
data class WidgetImage(val drawable: Int, val tintColor: Int?) {
    val drawableRes get() = drawable
}
