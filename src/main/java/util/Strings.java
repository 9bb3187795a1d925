/*
 * Joins a prefix and any value by string concatenation; a null value becomes "null", e.g.
 * concat(7, "id ") gives "id 7".
 */
package util;

/**
 * String helper used by the data binder mapper's error messages.
 */
public final class Strings {
    private Strings() {
    }

    /** Returns prefix followed by value, for example "... Received: " + tag. */
    public static String concat(Object value, String prefix) {
        return prefix + value;
    }
}
