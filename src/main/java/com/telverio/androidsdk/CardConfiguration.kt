/*
 * Holds card display settings with defaults: orientation (GRID), corner radius, elevation, play
 * button, label font, colour and size, overlay and spacing. Every property except orientation is
 * open for subclasses to override.
 */
package com.telverio.androidsdk

import android.graphics.Color
import android.graphics.Typeface

open class CardConfiguration (
    var orientation : CardOrientation = CardOrientation.GRID,
    open var cardRadius : Int = 10,
    open var cardElevation : Int = 8,
    open var showPlayButton : Boolean = true,
    open var labelFont : Typeface = Typeface.DEFAULT,
    open var labelColor : Int = Color.WHITE,
    open var labelFontSize : Float = -1f,
    open var showLabel : Boolean =  true,
    open var showOverlay : Boolean = true,
    open var spacing : Int = 16
)
