package com.zendevia.common.productinfo;

/** The SDK's own name and versions, as reported to the backend. */
public interface ProductInfoProvider {
    String getProductName();

    String getProductVersion();

    String getProductTrackVersion();
}
