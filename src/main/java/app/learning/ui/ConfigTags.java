/*
 * Holds a public, non-final static tag string that any code can reassign.
 */
package app.learning.ui;

public abstract class ConfigTags {
    public static String tag = "zz.a";
}
