package service.callbacks;

import java.util.List;

import contract.BaseContract;

import model.Item;

import o51.e_2;

import v81.h_2;

/**
 * Item-taking variants narrow the getter to one item; list arguments are raw Lists.
 */
public interface ServiceCallbacks extends BaseContract {
    Object processItems(List list, e_2 continuation);

    h_2 getFuture();

    h_2 getPrimary();

    h_2 getSecondary(Item item);

    h_2 getStatus(Item item);

    h_2 getStatusFor(Item item, String str);

    h_2 getTask();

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
