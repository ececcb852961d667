/*
 * Adds no members of its own to the inherited rc0.a_2 interface.
 */
package chat.ext;

public interface ExtendedContract extends rc0.a_2 {
}
