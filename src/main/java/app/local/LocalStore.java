/*
 * Stores untyped items with bulk insert or replace, single delete, and drafts per id.
 */
package app.local;

import java.util.List;

public interface LocalStore {

    List getDrafts(String id);

    void deleteDrafts(String id);

    List getAll();

    void insertAll(List items);

    void replaceAll(List items);

    void delete(String id);
}
