package app.wheelpicker;

public enum TimeFormat {
    HOUR_24,
    AM_PM;

    /**
     * Filled from values() in declaration order; reordering the constants changes this list.
     */
    private static final q51.a_2 entries = q51.b_2.a(values());
}
