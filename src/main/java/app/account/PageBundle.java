package app.account;

import java.util.Collections;
import java.util.List;

/**
 * A {@link Bundle2} that only names a page: its title, with no subtitle and no entries.
 */
public final class PageBundle implements Bundle2 {
    private final String title;

    public PageBundle(String title) {
        this.title = title;
    }

    @Override
    public BundleEntry getFirst() {
        return null;
    }

    @Override
    public BundleEntry getSecond() {
        return null;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public List getEntries() {
        return Collections.emptyList();
    }
}
