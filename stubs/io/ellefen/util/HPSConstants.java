// Stand-in for the maker's SDK constants: time spans in milliseconds.
package io.ellefen.util;

public class HPSConstants {
    public static final long _6_HOURS = 6L * 60 * 60 * 1000;
    public static final long WEEK = 7L * 24 * 60 * 60 * 1000;
    public static final long WEEK_x_2 = 2 * WEEK;
}
