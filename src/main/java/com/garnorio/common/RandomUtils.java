package com.garnorio.common;

import java.util.Random;

/**
 * Random numbers for picking sample points (e.g. a video frame for a cover).
 */
public class RandomUtils {

    private static final Random RANDOM = new Random();

    /** A value in [0, bound); 0 when bound is not positive. */
    public static int randomInt(int bound) {
        return bound > 0 ? RANDOM.nextInt(bound) : 0;
    }
}
