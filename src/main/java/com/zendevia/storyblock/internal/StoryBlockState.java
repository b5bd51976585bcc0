/*
 * Empty abstract base type; the subclasses here add only a static INSTANCE.
 */
package com.zendevia.storyblock.internal;

public abstract class StoryBlockState {}
