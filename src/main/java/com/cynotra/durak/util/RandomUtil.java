package com.cynotra.durak.util;

public class RandomUtil {
    private static java.util.Random random = new java.util.Random(System.currentTimeMillis());

    public static java.util.Random getRandom() {
        return random;
    }

    public static float randomInRange(float min, float max) {
        // For example min 0 and max 1 gives values from 0 up to but not including 1.
        return random.nextFloat() * (max - min) + min;
    }
}
