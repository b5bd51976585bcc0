package com.zendevia.utility;

import androidx.annotation.Nullable;

/** What the SDK reports of the device and the host app. */
public interface EnvironmentInfoProvider {
    String getOS();

    String getOsVersion();

    String getPlatform();

    @Nullable
    String getHostAppVersionName();

    String getCountryCode();

    String getLanguage();

    /** The system's locales in preference order, as language tags joined by commas. */
    String getSystemCommaSeparatedLocales();
}
