/*
 * Builds the singlehost DI module once, when the class initializes, from ModuleSetup's companion
 * instance.
 */
package com.zendevia.livestream.singlehost.internal;

import com.zendevia.di.functions.ModuleKt;
import com.zendevia.di.module.DiModule;

public abstract class SinglehostModules {
    public static final DiModule module = ModuleKt.module(ModuleSetup.Companion.getInstance());
}
