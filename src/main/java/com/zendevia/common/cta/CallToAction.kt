/*
 * Holds a call-to-action as four nullable strings, including two URLs.
 */
package com.zendevia.common.cta

data class CallToAction(val type: String?, val typeTranslation: String?, val trackUrl: String?, val url: String?)
