package com.zendevia.livestream.singlehost;

public final class R {
    private R() {}
}
