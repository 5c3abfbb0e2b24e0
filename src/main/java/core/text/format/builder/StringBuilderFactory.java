package core.text.format.builder;

/**
 * Builds the keys of the poll draft, e.g. concat("item_", 2) gives "item_2".
 */
public class StringBuilderFactory {

    public static String concat(String prefix, int index) {
        return prefix + index;
    }
}
