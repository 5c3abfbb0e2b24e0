package shared.common.lib.util;

/**
 * Reads loosely typed server values.
 */
public class TypeConverter {

    /** The value as text, or the fallback when it is null. */
    public static String toStringOrDefault(Object value, String fallback) {
        return value == null ? fallback : String.valueOf(value);
    }
}
