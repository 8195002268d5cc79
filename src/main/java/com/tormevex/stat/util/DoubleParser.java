/*
 * Converts a Number or a numeric String to a Double. Any other input, including null or an
 * unparsable string, is reported as a ClassCastException, not as a NumberFormatException.
 */
package com.tormevex.stat.util;

public class DoubleParser {

    private DoubleParser() {
    }

    public static Double toDouble(Object doubleValue) {

        Double doubleVal;

        if (doubleValue instanceof Number) {
            // Any Number subtype is widened, so an Integer 3 becomes 3.0.
            doubleVal = ((Number) doubleValue).doubleValue();
        } else if (doubleValue instanceof String) {
            try {
                doubleVal = Double.valueOf((String) doubleValue);
            } catch (NumberFormatException nfe) {
                throw new ClassCastException("Unable to parse " + doubleValue + " as double.");
            }
        } else {
            throw new ClassCastException("Unable to parse " + doubleValue + " as double.");
        }

        return doubleVal;
    }

}
