package community;

import java.util.List;

/**
 * Every write method takes a whole List rather than a single item.
 */
public interface ListRepository {
	void deleteItems(List list);

	void appendItems(List list);

	androidx.lifecycle.c0 getFailedItems();

	androidx.lifecycle.c0 getItems();

	androidx.lifecycle.c0 getPendingItems();

	void insertItems(int i, List list);

	void removeItems(List list);

	void replaceItems(int i, List list);

	void updateItems(int i, List list);
}
