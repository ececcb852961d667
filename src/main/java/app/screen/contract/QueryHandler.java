/*
 * Synchronous lookup: runQuery returns a QueryResult for an id and a parent id.
 */
package app.screen.contract;

import domain.QueryResult;

public interface QueryHandler {
    QueryResult runQuery(String id, String parentId);
}
