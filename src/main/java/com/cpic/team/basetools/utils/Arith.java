/*
 * Multiplies and divides doubles through BigDecimal.valueOf, which starts from each double's
 * shortest decimal text, so 0.1 times 3 comes out as 0.3.
 */
package com.cpic.team.basetools.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic on doubles without binary rounding noise.
 */
public class Arith {
    private static final int DIV_SCALE = 10;

    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double div(double v1, double v2) {
        // The quotient is rounded half-up to ten decimal places, and a zero divisor throws
        // ArithmeticException.
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }
}
