/*
 * Holds the schema object type for the notification-settings-requested system attachment, built
 * from its type name.
 */
package com.quavitro.conversation.sdk.type

import apollo.types.ObjectTypes
import com.apollographql.apollo3.api.ObjectType

class VisitorNotificationSettingsRequestedSystemAttachment {
  companion object {
    val type: ObjectType = ObjectTypes.objectType("VisitorNotificationSettingsRequestedSystemAttachment")
  }
}
