/*
 * Maps a category string to one of sixteen fixed ARGB colors by its hash, so equal strings always
 * get the same color.
 */
package com.tormevex.base.util;

public class ColorUtils {
    //16个颜色
    public static int[] colors = {0xff330099,0xff3300CC,0xff99FF00,0xff009933,0xff00BB9C,0xff663333,
            0xff660000,0xff660033,0xffff0000,0xff330033,0xff660066,0xff990099,0xff333366,0xff000099,
            0xff0000ff,0xff0066CC};

    public static int getColorByCategory(String type) {
        return colors[Math.abs(type.hashCode()) % colors.length];
    }
}
