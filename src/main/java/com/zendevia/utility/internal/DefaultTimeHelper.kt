/*
 * Every value starts from System.currentTimeMillis; the UTC text uses Instant's own format, and
 * the local one adds the device zone's offset.
 */
package com.zendevia.utility.internal

import com.zendevia.utility.TimeHelper
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

internal class DefaultTimeHelper : TimeHelper {
    override fun getNowTimeMillis() = System.currentTimeMillis()

    override fun getNowTimeISO() = millisToIso(getNowTimeMillis())

    override fun getNowTimeISOLocal(): String =
        Instant.ofEpochMilli(getNowTimeMillis()).truncatedTo(ChronoUnit.MILLIS).atZone(ZoneId.systemDefault())
            .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)

    /**
     * Fraction digits are printed only as needed, so a whole second has none.
     */
    override fun millisToIso(millis: Long): String = Instant.ofEpochMilli(millis).toString()
}
