package com.zendevia.ads

import com.zendevia.ads.internal.utils.xmlparser.XmlResponseParser
import com.zendevia.di.common.ParametersHolder

/**
 * XmlResponseParser is an object and keeps no state: the factory hands out that one parser.
 */
internal val XmlResponseParserFactory = { _: ParametersHolder -> XmlResponseParser }
