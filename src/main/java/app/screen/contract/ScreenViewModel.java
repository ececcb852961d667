package app.screen.contract;

import androidx.lifecycle.LiveData;

import kotlin.jvm.functions.Function1;

import domain.Content;
import domain.FilterState;
import domain.Session;
import domain.User;

import java.util.List;

import paging.PageReference;

/**
 * Screen-level operations. Most report through callbacks rather than return values, so results may
 * arrive after the call returns.
 */
public interface ScreenViewModel {

    /**
     * Helper for callers that cannot proceed without a user.
     */
    static abstract class RequiredUser {
        /**
         * Reads currentUser exactly once. getUser and selectedUser are never consulted.
         */
        public static User require(ScreenViewModel sViewModel) {
            User user = sViewModel.currentUser();
            if (user != null) {
                return user;
            }

            // A null user is reported as IllegalArgumentException, not NullPointerException, so
            // callers catching NPE will miss it.
            throw new IllegalArgumentException("Required value was null.");
        }
    }

    /**
     * Takes page, limit and offset together; the interface does not say which one wins when they
     * disagree.
     */
    void loadPaged(String id, int page, int limit, int offset, ListCallback callback);
    void applyFilter(FilterState filterState, FilterCallback callback);
    void loadItems(String id, String parentId, List items, ContentCallback callback);
    /**
     * Overloaded with the one-argument fetchIndex further down; the id/parentId pair selects this
     * version.
     */
    void fetchIndex(String id, String parentId, Function1 callback);
    void fetchItem(String id, String parentId, Function1 callback);

    /**
     * One of three user getters (getUser, currentUser, selectedUser); RequiredUser relies only on
     * currentUser.
     */
    User getUser();
    
    void submitText(Session sessionState, Content screenState, TextCallback callback);
    void refreshIndex(Function1 callback);
    void removeItem(String id, String parentId, ActionCallback callback);
    
    User currentUser();
    void reloadIndex(Function1 callback);
    
    void loadPage(String id, String parentId, PageReference pageReference, ResultCallback callback);
    
    void loadScreen();
    void clearIndex(Function1 callback);
    void updateText(Session sessionState, Content screenState, TextCallback callback);
    LiveData getLiveState();
    /**
     * Overload of fetchIndex without ids; with a null-typed argument, call sites may need a cast
     * to pick the intended one.
     */
    void fetchIndex(Function1 callback);
    User selectedUser();
    void loadContent(String id, String parentId, ContentCallback contentCallback);
    
    void subscribeIndex(Function1 callback);
    void updateTitle(String id, String parentId, String title);
    
    /**
     * Reports through RefreshActions, which carries no payload on success.
     */
    void refresh(String id, String parentId, String value, RefreshActions actions);
    void loadContents(String id, String parentId, List items, ContentCallback contentCallback);
    void loadDetails(Content state, String id, String parentId, List items, UserCallback callback);
    void loadContentById(Content state, String id, ContentCallback callback);
    void loadSection(String id, List items, ContentCallback callback);
    /**
     * Unlike loadPaged, this takes no page number, only limit and offset plus a filters list.
     */
    void loadList(String id, int limit, int offset, List filters, ListResultCallback callback);
    
    void performAction(String id, String parentId, ActionCallback actionCallback);
}
