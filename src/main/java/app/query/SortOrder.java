/*
 * Ascending or descending order, with the same two values as SortDirection.
 */
package app.query;

public enum SortOrder {
    ASC,
    DESC
}
