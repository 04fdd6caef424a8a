package com.zenrenix.team.live.utils;

import java.util.Random;

/**
 * Random suffix that keeps upload keys made in the same second apart.
 */
public class RandomUtils {
    private static final Random RANDOM = new Random();

    public static String Number() {
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }
}
