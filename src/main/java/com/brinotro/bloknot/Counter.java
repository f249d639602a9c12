package com.brinotro.bloknot;

/**
 * Sink for the throwaway values that the screens compute; the running total is never read.
 */
public class Counter {
    private static long total;

    public static void add(int value) {
        total += value;
    }
}
