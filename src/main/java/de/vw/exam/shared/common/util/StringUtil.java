/*
 * Small null-aware string checks and joining.
 */
package de.vw.exam.shared.common.util;

import java.util.List;

/**
 * String helpers.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * @return true if the string is null or has no characters
     */
    public static boolean isEmpty(String s) {
        // A string of blanks such as " " is not empty here, unlike in IdUtil.isNull.
        return s == null || s.isEmpty();
    }

    /**
     * @return the strings joined with the separator
     */
    public static String concat(List<String> strings, String separator) {
        // For example ["a", "b"] with ", " gives "a, b", and an empty list gives an empty string.
        return String.join(separator, strings);
    }
}
