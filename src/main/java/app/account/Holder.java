/*
 * Exposes one raw, untyped List to callers and nothing else.
 */
package app.account;

import java.util.List;

public interface Holder {
    List getList();
}
