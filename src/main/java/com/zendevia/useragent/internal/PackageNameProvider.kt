/*
 * Supplies the owner's application package name as a lazy initializer.
 */
package com.zendevia.useragent.internal

internal class PackageNameProvider(private val owner: DefaultUserAgentInfoHelper) : () -> String {
    override fun invoke(): String = owner.context.applicationContext.packageName
}
