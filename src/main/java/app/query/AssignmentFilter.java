/*
 * Two ways to filter items by assignment: mine or assigned.
 */
package app.query;

public enum AssignmentFilter {
    MINE,
    ASSIGNED
}
