/*
 * Three link categories: a plain link, a micro app, or unknown.
 */
package app.link;

public enum LinkType {
    LINK,
    MICRO_APP,
    UNKNOWN
}
