package app.wheelpicker;

public enum Meridiem {
    AM,
    PM;

    /**
     * Filled from values(), so AM comes first and PM second.
     */
    private static final q51.a_2 entries = q51.b_2.a(values());
}
