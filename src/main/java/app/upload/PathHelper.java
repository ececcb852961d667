/*
 * Supplies a separator, joins a parent, a name and an extension, and extracts a file name's
 * extension.
 */
package app.upload;

public interface PathHelper {
    public abstract String getSeparator();
    public abstract String join(String parent, String name, String extension);
    public abstract String getExtension(String fileName);
}
