@file:JvmName("UuidAdapters")

package com.quavitro.conversation.sdk

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.CustomScalarType
import com.quavitro.conversation.sdk.type.UUID

/**
 * The UUID scalar adapter lookup of UuidAdapterKt.java in the three forms the Kotlin adapters call
 * it: `UUID.uuidAdapter(adapters)`, `uuidAdapter(UUID, adapters)` and `uuidAdapter(UUID.type, adapters)`.
 */
@Suppress("UNCHECKED_CAST")
fun UUID.Companion.uuidAdapter(customScalarAdapters: CustomScalarAdapters): Adapter<java.util.UUID> =
    UuidAdapterKt.uuidAdapter(this, customScalarAdapters) as Adapter<java.util.UUID>

@JvmName("uuidAdapterOf")
fun uuidAdapter(uuid: UUID.Companion, customScalarAdapters: CustomScalarAdapters): Adapter<java.util.UUID> =
    uuid.uuidAdapter(customScalarAdapters)

fun uuidAdapter(type: CustomScalarType, customScalarAdapters: CustomScalarAdapters): Adapter<java.util.UUID> =
    customScalarAdapters.responseAdapterFor(type)
