/*
 * Immutable action that carries one flag saying whether search is hidden. Its equality, hashing
 * and text form all depend only on that flag.
 */
package app.search;

public final class HideSearchAction implements SearchAction {
    private final boolean hide;

    public HideSearchAction(boolean z) {
        this.hide = z;
    }

    public final boolean hide() {
        return this.hide;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof check also returns false when obj is null.
        if (!(obj instanceof HideSearchAction)) {
            return false;
        }
        return this.hide == ((HideSearchAction) obj).hide;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.hide);
    }

    @Override
    public String toString() {
        return "HideSearchAction(hide=" + this.hide + ")";
    }
}
