/*
 * Declares two theme values, light and dark, as an enum.
 */
package com.zendevia.common

enum class Theme { LIGHT, DARK }
