/*
 * Stateless subclass of StoryBlockState with a shared INSTANCE and no fields.
 */
package com.zendevia.storyblock.internal;

public final class StoryBlockLoadingState extends StoryBlockState {
  public static final StoryBlockLoadingState INSTANCE = new StoryBlockLoadingState();
}
