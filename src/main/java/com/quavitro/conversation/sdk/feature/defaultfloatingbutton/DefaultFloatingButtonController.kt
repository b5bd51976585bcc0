/*
 * Entry point through which callers apply a DefaultFloatingButtonOption to the default floating
 * button.
 */
package com.quavitro.conversation.sdk.feature.defaultfloatingbutton

interface DefaultFloatingButtonController {

    fun setupDefaultFloatingButton(option: DefaultFloatingButtonOption)

}
