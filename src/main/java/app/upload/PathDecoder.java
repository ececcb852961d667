/*
 * Decodes a String into another String; LinkTask hands an instance to LocalizedLinkMapping.
 */
package app.upload;

public interface PathDecoder {
    public abstract String decode(String encoded);
}
