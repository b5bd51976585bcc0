/*
 * Answers from Build, the process's default Locale, and the context's package manager and
 * resources; OS and platform are both the fixed text "android".
 */
package com.zendevia.utility.internal

import android.content.Context
import android.os.Build
import com.zendevia.utility.EnvironmentInfoProvider
import java.util.Locale

internal class DefaultEnvironmentInfoProvider(private val context: Context) : EnvironmentInfoProvider {
    override fun getOS() = "android"

    override fun getOsVersion(): String = Build.VERSION.RELEASE

    override fun getPlatform() = "android"

    override fun getHostAppVersionName(): String? =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName

    /**
     * Empty when the default locale names no region.
     */
    override fun getCountryCode(): String = Locale.getDefault().country

    override fun getLanguage(): String = Locale.getDefault().language

    override fun getSystemCommaSeparatedLocales(): String =
        context.resources.configuration.locales.toLanguageTags()
}
