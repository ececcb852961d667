package ui.mode;

public enum DisplayMode {
    SPOTLIGHT,
    LIST;

    /**
     * Constants are handed to the index in declaration order, so reordering them changes it.
     */
    private static final q51.a_2 modeIndex = q51.b_2.a(values());
}
