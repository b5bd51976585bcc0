package com.zendevia.channelconn.internal.entity;

public final class EntityTypeOne implements EntityVariant {
    /**
     * Shared stateless instance; with no equals override, equality is identity.
     */
    public static final EntityTypeOne INSTANCE = new EntityTypeOne();
}
