/*
 * Comparator over Integer keys that works by list lookup; each compare does two linear indexOf
 * scans, so its cost grows with the list's length.
 */
package com.zendevia.livestream.multihost.internal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kotlin.comparisons.ComparisonsKt;

/** Orders keys by their position in the given list. */
public final class IndexComparator implements Comparator<Integer> {
    public final List<Integer> order;

    public IndexComparator(ArrayList<Integer> order) {
        this.order = order;
    }

    @Override
    public final int compare(Integer key1, Integer key2) {
        // indexOf gives -1 for a key missing from order, so that key sorts before every listed
        // key; with order [7, 3], key 3 (index 1) sorts after 7 (index 0).
        return ComparisonsKt.compareValues(order.indexOf(key1), order.indexOf(key2));
    }
}
