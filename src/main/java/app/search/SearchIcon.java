package app.search;

public enum SearchIcon {
    UP,
    CROSS,
    CHECK;

    /**
     * Filled from values() in declaration order; moving a constant changes its position here.
     */
    private static final q51.a_2 entries = q51.b_2.a(values());
}
