/*
 * Applies the given action to every listener held by the controller, one after another, on the
 * calling coroutine or thread.
 */
package com.quavitro.conversation.sdk.feature.conversation

internal class NotifyListenersTask(
  private val controller: ConversationControllerImpl,
  private val action: (ConversationListener) -> Unit
) {

  fun execute() {
    controller.listeners.forEach { listener ->
      action(listener)
    }
  }
}
