/*
 * Stateless subclass of StoryBlockState with a shared INSTANCE and no fields.
 */
package com.zendevia.storyblock.internal;

public final class StoryBlockFooterState extends StoryBlockState {
  public static final StoryBlockFooterState INSTANCE = new StoryBlockFooterState();
}
