package com.quavitro.conversation.ui.extensions

import android.util.Patterns
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Determine whether the receiver contains at least one valid HTTPS link.
 *
 * @return true if the string contains at least one HTTPS url
 */
internal fun String.hasHttpsLink(): Boolean = extractHttpsLinks().isNotEmpty()

/**
 * Extract all email addresses found in the string receiver.
 *
 * @return An array containing all the email addresses found
 */
internal fun String.extractEmailAddresses(): Array<String> {
    val emails: MutableList<String> = mutableListOf()
    val emailAddressPattern: Matcher = Patterns.EMAIL_ADDRESS.matcher(this)
    // find() resumes after the previous match, so matches never overlap; a string with no address
    // yields an empty array.
    while (emailAddressPattern.find()) {
        emails.add(emailAddressPattern.group())
    }
    return emails.toTypedArray()
}

/**
 * Extract all HTTPS links found in the string receiver.
 *
 * @return An array containing all the HTTPS links found
 */
internal fun String.extractHttpsLinks(): Array<String> {
    val httpsLinks: MutableList<String> = mutableListOf()
    val emailAddressPattern: Matcher = Patterns.WEB_URL.matcher(this)
    while (emailAddressPattern.find()) {
        val group = emailAddressPattern.group()
        if (group.startsWith("https://")) {
            httpsLinks.add(group)
        }
    }
    return httpsLinks.toTypedArray()
}

/**
 * Extract all non-HTTPS, alphanumeric prefixed "://" links found in the string receiver.
 *
 * @return An array containing these alphanumeric prefixed "://" links found
 */
internal fun String.extractNonHttpsLinks(): Array<String> {
    val httpsLinks: MutableList<String> = mutableListOf()
    val emailAddressPattern: Matcher = Pattern.compile("[a-z]+[a-z.]*[a-z]+://[a-zA-Z0-9_-]+[a-zA-Z0-9!?@#\\\$\\/%\\^\\&*+=._-]*").matcher(this)
    while (emailAddressPattern.find()) {
        val group = emailAddressPattern.group()
        if (!group.startsWith("https://")) {
            httpsLinks.add(group)
        }
    }
    return httpsLinks.toTypedArray()
}
