/*
 * Tags whether a CardSize value is a fixed size or a ratio.
 */
package com.telverio.androidsdk

sealed interface CardSizeType {
    data object Fixed : CardSizeType
    data object Ratio : CardSizeType
}
