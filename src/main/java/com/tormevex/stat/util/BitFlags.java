package com.tormevex.stat.util;

/**
 * Bit flag checks.
 */
public class BitFlags {

    /** True when every bit of flag is set in flags. */
    public static boolean hasFlag(int flags, int flag) {
        // Every bit of flag must be set: hasFlag(0b0110, 0b0010) is true, hasFlag(0b0110, 0b0011)
        // is false. A flag of 0 is always true.
        return (flags & flag) == flag;
    }
}
