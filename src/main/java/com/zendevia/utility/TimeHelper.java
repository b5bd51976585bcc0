package com.zendevia.utility;

/** The current time, as epoch milliseconds or as ISO 8601 text. */
public interface TimeHelper {
    long getNowTimeMillis();

    /** Now in UTC, e.g. 2024-05-01T10:00:00.000Z. */
    String getNowTimeISO();

    /** Now in the device's time zone, with its offset. */
    String getNowTimeISOLocal();

    String millisToIso(long millis);
}
