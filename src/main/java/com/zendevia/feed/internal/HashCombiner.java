/*
 * Adds the seed to the list's hash, then multiplies; e.g. (5+1)*31=186.
 */
package com.zendevia.feed.internal;

import java.util.List;

public abstract class HashCombiner {
    public static int hashCode(List fields, int seed, int multiplier) {
        return (fields.hashCode() + seed) * multiplier;
    }
}
