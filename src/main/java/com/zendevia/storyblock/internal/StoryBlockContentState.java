/*
 * Stateless subclass of StoryBlockState with a shared INSTANCE and no fields.
 */
package com.zendevia.storyblock.internal;

public final class StoryBlockContentState extends StoryBlockState {
  public static final StoryBlockContentState INSTANCE = new StoryBlockContentState();
}
