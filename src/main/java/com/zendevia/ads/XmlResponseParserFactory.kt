package com.zendevia.ads

import com.zendevia.ads.internal.utils.xmlparser.XmlResponseParser
import com.zendevia.di.common.ParametersHolder

/**
 * Since this class is not Singleton, we can create a factory function to create an instance
 */
internal val XmlResponseParserFactory = { _: ParametersHolder -> XmlResponseParser() }
