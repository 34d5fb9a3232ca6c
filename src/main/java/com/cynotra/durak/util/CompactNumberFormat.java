/*
 * Formats a long as a short display string. Values under 1,000 stay as they are, and 1,000 to
 * 9,999 get a space after the first digit. Larger values are divided by the largest power of 1,000
 * not above them and get a k, M, G, T, P or E suffix with up to two decimals.
 */
package com.cynotra.durak.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class CompactNumberFormat {
    private static final NavigableMap<Long, String> suffixes;
    /**
     * The decimal separator is forced to a dot whatever the default locale is, and the # pattern
     * drops trailing zeros.
     */
    private static DecimalFormat formatter;

    static {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        symbols.setDecimalSeparator('.');
        formatter = new DecimalFormat("#.##", symbols);
        suffixes = new TreeMap<>();
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    public static String formatCompact(long value) {
        // Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return formatCompact(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + formatCompact(-value);
        if (value < 10_000) {
            if (value >= 1_000) {
                String number = Long.toString(value);
                return number.substring(0, 1) + " " + number.substring(1, number.length());
            } else
                return Long.toString(value); //deal with easy case

        }
        // floorEntry always finds a key here because value is at least 10,000. For example,
        // 1,234,567 picks 1,000,000 and M, giving 1.23M.
        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        double truncated = value / (double) divideBy;
        return formatter.format(truncated) + suffix;
    }
}
