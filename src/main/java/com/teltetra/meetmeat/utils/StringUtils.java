package com.teltetra.meetmeat.utils;

/**
 * A String Utility Tool.
 */
public class StringUtils {

    /**
     * Test a string whether it is null or empty.
     *
     * @param string The string.
     * @return Not null and at least one character.
     */
    public static boolean stringIsNotNullOrEmpty(String string) {
        // Whitespace counts as empty: "   " gives false.
        return string != null && string.trim().length() != 0;
    }

    /**
     * Test a string whether it is null or empty.
     *
     * @param string The string.
     * @return Null or empty.
     */
    public static boolean stringIsNullOrEmpty(String string) {
        return !stringIsNotNullOrEmpty(string);
    }

    /**
     * Test whether the two strings are equal.
     *
     * @param firstString  The first string.
     * @param anotherString The second string.
     * @return The two strings are equal.
     */
    public static boolean stringEquals(String firstString, String anotherString) {
        // Two nulls are not equal here: (null, null) returns false.
        return firstString != null && anotherString != null ? firstString.equals(anotherString) : false;
    }

    /**
     * Test whether the two strings are equal, ignor the letter case.
     *
     * @param firstString  The first string.
     * @param anotherString The second string.
     * @return The two strings are equal.
     */
    public static boolean stringEqualsIgnorCase(String firstString, String anotherString) {
        // firstString must not be null; a null anotherString just returns false.
        return firstString.equalsIgnoreCase(anotherString);
    }

    /**
     * Shorten a long string to a short string for display in UI.
     *
     * @param rawString The long string.
     * @param length    The max length of short string.
     * @return The shorten string.
     */
    public static String shortenString(String rawString, int length){
        if (rawString == null) {
            throw new IllegalArgumentException("Long string should not be null");
        }
        // Zero or negative lengths fall back to 10.
        if (length <= 0) {
            length = 10;
        }
        // The test uses the trimmed length but the cut uses the raw string, so the result can be
        // longer than length: "abcdefghijkl" with 5 gives "abcde..." (8 chars), and "  abc" with 3
        // is returned whole (5 chars).
        return rawString.trim().length() > length? rawString.substring(0, length) +"...": rawString;
    }
}
