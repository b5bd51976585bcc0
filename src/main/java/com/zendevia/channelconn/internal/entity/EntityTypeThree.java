package com.zendevia.channelconn.internal.entity;

public final class EntityTypeThree implements EntityVariant {
    /**
     * Shared stateless instance; with no equals override, equality is identity.
     */
    public static final EntityTypeThree INSTANCE = new EntityTypeThree();
}
