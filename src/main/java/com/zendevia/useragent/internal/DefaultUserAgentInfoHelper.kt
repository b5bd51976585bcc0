/*
 * Builds a URL-encoded user-agent string made of a prefix, then a bracketed, semicolon-separated
 * list of tagged fields. The fields come from the app package, the config provider, the locale,
 * the carrier and the Build constants. Package-derived values are computed lazily on their first
 * use and then kept for the life of the helper.
 */
package com.zendevia.useragent.internal

import android.content.Context
import android.os.Build
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.useragent.UserAgentConfigProvider
import com.zendevia.useragent.UserAgentInfoHelper
import java.net.URLEncoder

class DefaultUserAgentInfoHelper(
    internal val context: Context,
    private val configProvider: UserAgentConfigProvider,
    private val localeProvider: LocaleProvider,
) : UserAgentInfoHelper {
    /**
     * Each lazy provider runs at most once, on the first call to getUserAgentInfo, so later
     * changes to the source are not seen.
     */
    private val userAgentPrefix by lazy(UserAgentPrefixProvider)
    private val applicationLabel by lazy(ApplicationLabelProvider(this))
    private val applicationVersionName by lazy(ApplicationVersionNameProvider(this))
    private val applicationPackageName by lazy(PackageNameProvider(this))
    private val deviceCarrier by lazy(DeviceCarrierProvider(this))
    /**
     * These Build values are read once, when the helper is constructed.
     */
    private val deviceModel = Build.MODEL
    private val systemVersion = Build.VERSION.RELEASE
    private val deviceManufacturer = Build.MANUFACTURER

    override fun getUserAgentInfo(): String {
        // The same package name fills both FWBI and FWCN. The locale's underscores become hyphens,
        // so en_US is sent as en-US.
        val userAgentItems = listOf(
            "FWBI" to applicationPackageName,
            "FWAN" to configProvider.productName,
            "FWAV" to configProvider.productVersion,
            "FWCN" to applicationPackageName,
            "FWCA" to applicationLabel,
            "FWCV" to applicationVersionName,
            "FWCR" to deviceCarrier,
            "FWLC" to localeProvider.getLocale().toString().replace("_", "-"),
            "FWMD" to deviceManufacturer,
            "FWSN" to "android",
            "FWSV" to systemVersion,
            "FWDV" to deviceModel
        ).joinToString(";", "[", "]") { it.formatPair() }

        // URLEncoder encodes a space as "+", and that is rewritten to %20. A literal "+" in the
        // input was already encoded as %2B, so it is left unchanged.
        val encoded =
            URLEncoder
                .encode("$userAgentPrefix $userAgentItems", "utf-8")
                .replace("+", "%20")

        return encoded
    }
}
