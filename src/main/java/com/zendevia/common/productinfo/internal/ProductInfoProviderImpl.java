/*
 * Reports fixed name, version and track version strings; nothing is read at runtime, so changing
 * them means editing these literals.
 */
package com.zendevia.common.productinfo.internal;

import com.zendevia.common.productinfo.ProductInfoProvider;

/** Internal implementation of {@link ProductInfoProvider}. */
public final class ProductInfoProviderImpl implements ProductInfoProvider {
    @Override
    public final String getProductName() {
        return "embed.android.sdk";
    }

    @Override
    public final String getProductVersion() {
        return "6.13.1";
    }

    @Override
    public final String getProductTrackVersion() {
        return "v3.0.0";
    }
}
