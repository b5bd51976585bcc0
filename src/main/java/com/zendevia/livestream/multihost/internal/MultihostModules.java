/*
 * Exposes the multihost DI module, fetched once from MultihostModuleKt when the class initializes.
 */
package com.zendevia.livestream.multihost.internal;

import com.zendevia.di.functions.ModuleKt;
import com.zendevia.di.module.DiModule;

public abstract class MultihostModules {
    public static final DiModule module =
            MultihostModuleKt.getMultihostModule();
}
