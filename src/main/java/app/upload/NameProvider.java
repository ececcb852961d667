/*
 * Supplies a single name String and takes no arguments.
 */
package app.upload;

public interface NameProvider {
    String getName();
}
