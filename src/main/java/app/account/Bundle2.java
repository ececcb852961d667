/*
 * Read-only view of a titled bundle with two entries and an untyped list.
 */
package app.account;

import java.util.List;

public interface Bundle2 {
    BundleEntry getFirst();

    BundleEntry getSecond();

    String getTitle();

    String getSubtitle();

    List getEntries();
}
