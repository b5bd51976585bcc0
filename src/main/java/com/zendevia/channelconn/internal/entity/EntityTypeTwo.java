package com.zendevia.channelconn.internal.entity;

public final class EntityTypeTwo implements EntityVariant {
    /**
     * Shared stateless instance; with no equals override, equality is identity.
     */
    public static final EntityTypeTwo INSTANCE = new EntityTypeTwo();
}
