/*
 * Builds draft entities and posts from strings and a boxed Integer.
 */
package app.local;

public interface LocalStoreFactory {
    DraftEntity createDraft(String first, String second, Integer number);

    Post createPost(String first, String second, Integer number, String third, String fourth);
}
