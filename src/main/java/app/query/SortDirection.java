/*
 * Ascending or descending direction for sorting.
 */
package app.query;

public enum SortDirection {
    ASC,
    DESC
}
