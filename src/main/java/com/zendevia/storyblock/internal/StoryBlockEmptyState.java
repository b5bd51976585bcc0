/*
 * Stateless subclass of StoryBlockState with a shared INSTANCE and no fields.
 */
package com.zendevia.storyblock.internal;

public final class StoryBlockEmptyState extends StoryBlockState {
  public static final StoryBlockEmptyState INSTANCE = new StoryBlockEmptyState();
}
