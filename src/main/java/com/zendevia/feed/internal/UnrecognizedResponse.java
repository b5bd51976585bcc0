/*
 * A stateless FeedKind kind; callers use its shared INSTANCE value.
 */
package com.zendevia.feed.internal;

public final class UnrecognizedResponse implements FeedKind {
    public static final UnrecognizedResponse INSTANCE = new UnrecognizedResponse();
}
