/*
 * Contract for a service over Item values. Flow getters expose future, primary, secondary, status
 * and task streams, some for one Item. processItems takes a Continuation and returns Object, the
 * shape of a Kotlin suspend function. The void methods add, bind, update, remove, reset or close
 * items and sessions.
 */
package service.callbacks;

import java.util.List;

import contract.BaseContract;

import model.Item;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface ServiceCallbacks extends BaseContract {
    Object processItems(List list, Continuation continuation);

    Flow getFuture();

    Flow getPrimary();

    Flow getSecondary(Item item);

    Flow getStatus(Item item);

    Flow getStatusFor(Item item, String str);

    Flow getTask();

    void addItems(List list);

    void bindItems(Item item, List list);

    void clearSession(Item item);

    void close();

    void notifyListChanged(List list);

    void onStop();

    void refreshAll();

    void removeItem(Item item);

    void removeItems(List list);

    void reset();

    void setValue(Item item, String str);

    void updateItems(List list);
}
