/*
 * Stateless subclass of StoryBlockState with a shared INSTANCE and no fields.
 */
package com.zendevia.storyblock.internal;

public final class StoryBlockErrorState extends StoryBlockState {
  public static final StoryBlockErrorState INSTANCE = new StoryBlockErrorState();
}
