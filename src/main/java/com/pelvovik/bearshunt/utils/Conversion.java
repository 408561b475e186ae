package com.pelvovik.bearshunt.utils;

/**
 * Conversions between the server's units and the texts the screens show.
 */
public class Conversion {

    /**
     * Height in inches as feet and inches, e.g. 70 as 5'10" and 72 as 6'.
     */
    public static String getFormattedHeight(Integer inches) {
        int feet = inches / 12;
        int rest = inches % 12;
        return rest == 0 ? feet + "'" : feet + "'" + rest + "\"";
    }
}
