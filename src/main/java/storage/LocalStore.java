package storage;

import android.database.Cursor;
import android.database.DataSetObserver;

import app.comments.model.Document;
import app.data.CreateResult;
import app.data.LikeResult;
import app.documents.SecuredRepository;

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
}
