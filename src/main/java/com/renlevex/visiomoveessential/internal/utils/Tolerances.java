package com.renlevex.visiomoveessential.internal.utils;

public class Tolerances {
    /** Absolute tolerance of camera values (degrees, metres). */
    public static double tolerance = 1e-3;
    /** Relative tolerance of coordinates. */
    public static double EPSILON = 1e-9;
}
