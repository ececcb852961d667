/*
 * List storage that is changed in batches, some at an index, and read through three LiveData
 * views: all, pending and failed items.
 */
package community;

import java.util.List;

public interface ListRepository {
	void deleteItems(List list);

	void appendItems(List list);

	androidx.lifecycle.LiveData getFailedItems();

	androidx.lifecycle.LiveData getItems();

	androidx.lifecycle.LiveData getPendingItems();

	void insertItems(int i, List list);

	void removeItems(List list);

	void replaceItems(int i, List list);

	void updateItems(int i, List list);
}
