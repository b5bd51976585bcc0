/*
 * Each provider reads one value for the User-Agent, from the system or, through the owner helper's
 * context, from the host app and the phone; each returns an empty string where the value is
 * missing.
 */
package com.zendevia.useragent.internal

import android.content.Context
import android.telephony.TelephonyManager

/** The system's HTTP agent, e.g. "Dalvik/2.1.0 (Linux; U; Android 15; ...)". */
internal object UserAgentPrefixProvider : () -> String {
    override fun invoke(): String = System.getProperty("http.agent").orEmpty()
}

internal class ApplicationLabelProvider(private val owner: DefaultUserAgentInfoHelper) : () -> String {
    override fun invoke(): String = owner.context.applicationInfo.loadLabel(owner.context.packageManager).toString()
}

internal class ApplicationVersionNameProvider(private val owner: DefaultUserAgentInfoHelper) : () -> String {
    override fun invoke(): String =
        owner.context.packageManager.getPackageInfo(owner.context.packageName, 0).versionName.orEmpty()
}

internal class DeviceCarrierProvider(private val owner: DefaultUserAgentInfoHelper) : () -> String {
    /**
     * A device without a telephony service gives null here, and so an empty name.
     */
    override fun invoke(): String =
        (owner.context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName.orEmpty()
}

/** One item of the User-Agent's bracketed list, "KEY:value". */
internal fun Pair<String, String>.formatPair() = "$first:$second"
