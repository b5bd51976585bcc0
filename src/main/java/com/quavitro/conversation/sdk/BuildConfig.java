package com.quavitro.conversation.sdk;

public final class BuildConfig {
}
