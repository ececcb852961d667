package storage;

import android.database.Cursor;
import android.database.DataSetObserver;

import com.calvinor.android.http.model.request.RequestPayload;

import content.ContentItem;
import content.ContentResult;

import details.DetailItem;

import app.documents.SecuredRepository;

import java.util.List;

import params.LoadParams;

/**
 * Cursors returned by query and rawQuery are Android Cursors, which the caller must close to free
 * their resources.
 */
public interface LocalStore {
    void observe(String str, boolean z);

    Cursor query(String str, String[] strArr);

    ContentResult load(LoadParams loadParams, SecuredRepository repository);

    void save(RequestPayload payload, List list);

    void registerObserver(String str, DataSetObserver dataSetObserver);

    boolean applyValue(String str, String str2, boolean z);

    ContentItem getItem(String str, boolean z);

    Cursor rawQuery(String str, String[] strArr);

    void unregisterObserver(String str, DataSetObserver dataSetObserver);

    boolean checkValue(String str, String str2, boolean z);

    DetailItem getDetail(String str, boolean z);
}
