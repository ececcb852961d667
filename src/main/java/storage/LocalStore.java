package storage;

import android.database.Cursor;
import android.database.DataSetObserver;

import app.comments.model.Document;
import app.data.CreateResult;
import app.data.LikeResult;
import app.documents.SecuredRepository;

import com.calvinor.android.http.model.request.ContentActionRequest;

import java.util.List;

import sync.SyncRequest;

/**
 * Cursors returned by query and rawQuery are Android Cursors, which the caller must close to free
 * their resources.
 */
public interface LocalStore {
    void setFlag(String str, boolean z);

    Cursor query(String str, String[] strArr);

    CreateResult createRequest(Document document, SecuredRepository repository);

    void registerObserver(String str, DataSetObserver dataSetObserver);

    boolean updateRow(String str, String str2, boolean z);

    LikeResult queryFlag(String str, boolean z);

    Cursor rawQuery(String str, String[] strArr);

    void unregisterObserver(String str, DataSetObserver dataSetObserver);

    boolean updateFlag(String str, String str2, boolean z);

    /** The sync that brings the comments of the content page up to date, or null when none is due. */
    SyncRequest observe(String str, boolean z);

    /** Applies the operations that follow the action on a content page. */
    void applyAction(ContentActionRequest request, List<?> list);
}
