package util;

public abstract class Numbers {

    /**
     * Parses a decimal int; text that is not a number gives the fallback instead of throwing.
     */
    public static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
