/*
 * Holds one shared ForestTree dispatcher and a volatile LogTree array that starts empty at class
 * load.
 */
package com.zendevia.sdk.internal.timber;

import java.util.ArrayList;

public abstract class TreeRegistry {
    public static final ForestTree dispatcher;

    public static volatile LogTree[] trees;

    static {
        ForestTree forestTree = new ForestTree();
        dispatcher = forestTree;
        new ArrayList<>();
        trees = new LogTree[0];
    }
}
