/*
 * Holds the color, fill color, thickness and radius for feed progress drawing, built only inside
 * this module.
 */
package com.telverio.androidsdk

data class FeedProgressConfiguration internal constructor(val progressColor: Int,
                                                          val progressFillColor: Int,
                                                          val progressThickness: Int,
                                                          val progressRadius: Int)
