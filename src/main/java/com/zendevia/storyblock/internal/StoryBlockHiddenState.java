/*
 * Stateless subclass of StoryBlockState with a shared INSTANCE and no fields.
 */
package com.zendevia.storyblock.internal;

public final class StoryBlockHiddenState extends StoryBlockState {
  public static final StoryBlockHiddenState INSTANCE = new StoryBlockHiddenState();
}
