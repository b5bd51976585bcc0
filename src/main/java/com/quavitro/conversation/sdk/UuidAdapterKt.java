package com.quavitro.conversation.sdk;

import com.apollographql.apollo3.api.Adapter;
import com.apollographql.apollo3.api.CustomScalarAdapters;
import com.quavitro.conversation.sdk.type.UUID;

public final class UuidAdapterKt {
  public static final Adapter uuidAdapter(UUID.Companion companion,
      CustomScalarAdapters customScalarAdapters) {
    // Returns whichever response adapter the given adapters hold for the UUID custom scalar.
    return customScalarAdapters.responseAdapterFor(UUID.Companion.getType());
  }
}
