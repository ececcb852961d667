/*
 * Stateless singleton: its constructor is private, so INSTANCE is the only object.
 */
package snapper;

public final class SnapperDefaults {
    public static final SnapperDefaults INSTANCE = new SnapperDefaults();

    private SnapperDefaults() {
    }
}
