package com.quavitro.conversation.sdk.feature.defaultfloatingbutton

/**
 * Option representing whether and how the SDK's default floating button should be displayed.
 */
sealed class DefaultFloatingButtonOption(
    val configuration: DefaultFloatingButtonConfiguration = DefaultFloatingButtonConfiguration()
) {

    /**
     * The default floating button is displayed.
     *
     * @param configuration defines the behavior and appearance of the default floating button.
     */
    class Enabled(
        configuration: DefaultFloatingButtonConfiguration = DefaultFloatingButtonConfiguration()
    ) : DefaultFloatingButtonOption(configuration)

    /**
     * Still carries a default configuration, so reading configuration never needs a null check,
     * whichever option is chosen.
     */
    object Disabled : DefaultFloatingButtonOption()
}
