/*
 * Base content provider that runs each insert, update, delete, bulk insert and batch inside a
 * SQLite transaction on a helper the subclass builds, then sends change notifications after the
 * transaction ends. Subclasses supply the row operations. URIs to announce are queued through
 * addPendingUris into a shared set, and notifyChanges drains that set under a lock. A thread-local
 * flag marks a running applyBatch, so single-row calls made by its operations join the batch's
 * transaction instead of opening their own and notifying early. resetDatabase deletes the database
 * file and builds a fresh helper.
 */
package app.core;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.microsoft.intune.mam.client.content.MAMContentProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public abstract class DatabaseContentProvider extends MAMContentProvider {
    /**
     * Delay of 4 seconds (4000 ms) passed to yieldIfContendedSafely in applyBatch. Per the Android
     * API, the thread sleeps this long after it has actually yielded, before it starts the next
     * transaction.
     */
    private static final long YIELD_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(4L);
    /**
     * Created in onCreate and replaced by resetDatabase. Every write path takes its writable
     * database from it, so it is null until onCreate has run.
     */
    private SQLiteOpenHelper database;
    /**
     * Per-thread Boolean that is true only while applyBatch runs on that thread. A thread that
     * never set it reads null, which isInBatch treats as false.
     */
    private final ThreadLocal batchFlag = new ThreadLocal();
    /**
     * URIs waiting for notification, shared across threads and guarded by synchronizing on the set
     * itself. Duplicates collapse into one entry.
     */
    private final Set pendingUris = new HashSet();

    /**
     * Called from onCreate and again from resetDatabase, each time with the provider's context.
     */
    public abstract SQLiteOpenHelper createOpenHelper(Context context);

    /**
     * The last argument is the result of isSyncable for the same uri.
     */
    public abstract int deleteRows(Uri uri, String str, String[] strArr, boolean isSyncRequested);

    public abstract Uri insertRow(Uri uri, ContentValues values, boolean isSyncRequested);

    protected abstract boolean isSyncable(Uri uri);

    public abstract int updateRows(Uri uri, ContentValues values, String str, String[] strArr, boolean isSyncRequested);

    /**
     * notifyChanges uses this, together with the sync flag, to choose the syncToNetwork argument
     * of notifyChange.
     */
    protected abstract boolean shouldNotifyUri(Uri uri);

    /**
     * Returns null while the provider has no context; notifyChanges then returns without notifying
     * and keeps the pending URIs.
     */
    public final ContentResolver getResolver() {
        Context context = getContext();
        if (context != null) {
            return context.getContentResolver();
        }
        return null;
    }

    /**
     * Runs in resetDatabase while the old helper is still open.
     */
    protected void onBeforeDatabaseReset() {
    }

    /**
     * Runs right after each beginTransaction on every write path.
     */
    protected void onBeginTransaction() {
    }

    public final SQLiteOpenHelper getOpenHelper() {
        return this.database;
    }

    @Override 
    public boolean onCreate() {
        this.database = createOpenHelper(getContext());
        return true;
    }

    /**
     * Runs all operations in one transaction, committed only if none throws; an exception from any
     * operation rolls back whatever was not already committed by a yield. isSyncable is asked per
     * operation until one URI reports true, and from then on it stays true. Notification runs in
     * finally, after endTransaction, so it happens even when the batch fails.
     */
    @Override 
    public ContentProviderResult[] applyBatchMAM(ArrayList operations) throws OperationApplicationException {
        SQLiteDatabase db = this.database.getWritableDatabase();
        db.beginTransaction();
        onBeginTransaction();
        boolean isSyncable = false;
        try {
            // Set after beginTransaction, so the insert, update and delete calls made by
            // operation.apply skip their own transaction and notification.
            batchFlag.set(true);
            int count = operations.size();
            ContentProviderResult[] results = new ContentProviderResult[count];
            int transactionBatchSize = 0;
            int yieldCount = 0;
            for (int index = 0; index < count; index++) {
                transactionBatchSize++;
                // transactionBatchSize counts operations since the last yield point and is reset
                // to 0 there. The exception carries yieldCount, the number of yields that actually
                // happened so far.
                if (transactionBatchSize >= Integer.MAX_VALUE) {
                    throw new OperationApplicationException("Too many content provider operations between yield points. The maximum number of operations per yield point is 2147483647", yieldCount);
                }
                ContentProviderOperation operation = (ContentProviderOperation) operations.get(index);
                if (!isSyncable) {
                    isSyncable = this.isSyncable(operation.getUri());
                }
                // The first operation never yields. From the second on, a yield-allowed operation
                // lets a waiting thread take the lock, which commits the work done so far.
                // Example: for ops [a, b(yield), c] with another thread waiting, a is committed
                // before b runs.
                if (index > 0 && operation.isYieldAllowed()) {
                    boolean yielded = db.yieldIfContendedSafely(YIELD_TIMEOUT_MS);
                    transactionBatchSize = 0;
                    if (yielded) {
                        yieldCount++;
                    }
                }
                // Passing the results array lets an operation use back references to results of
                // earlier operations in the same batch.
                results[index] = operation.apply(this, results, index);
            }
            db.setTransactionSuccessful();
            return results;
        } finally {
            // Cleared before endTransaction, so later single calls on this thread open their own
            // transactions again.
            batchFlag.set(false);
            db.endTransaction();
            notifyChanges(isSyncable);
        }
    }

    /**
     * Inside a batch, the row goes straight into the batch's transaction and notification is left
     * to applyBatch. If insertRow throws here, the transaction rolls back and notifyChanges is
     * skipped, so queued URIs wait for the next call.
     */
    @Override 
    public Uri insertMAM(Uri uri, ContentValues values) {
        boolean syncable = isSyncable(uri);
        if (isInBatch()) {
            return insertRow(uri, values, syncable);
        }
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        onBeginTransaction();
        Uri rowUri;
        try {
            rowUri = insertRow(uri, values, syncable);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChanges(syncable);
        return rowUri;
    }

    /**
     * Does not check the batch flag and always opens its own transaction. It returns the array
     * length, not a checked count of inserted rows. Yielding after each row may commit earlier
     * rows if another thread is waiting. An empty array commits an empty transaction, notifies,
     * and returns 0.
     */
    @Override 
    public int bulkInsertMAM(Uri uri, ContentValues[] valuesArray) {
        boolean syncable = isSyncable(uri);
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        onBeginTransaction();
        try {
            for (ContentValues values : valuesArray) {
                insertRow(uri, values, syncable);
                db.yieldIfContendedSafely();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChanges(syncable);
        return valuesArray.length;
    }

    /**
     * Same batch and transaction pattern as insertMAM; returns the count from deleteRows.
     */
    @Override 
    public int deleteMAM(Uri uri, String selection, String[] selectionArgs) {
        boolean syncable = isSyncable(uri);
        if (isInBatch()) {
            return deleteRows(uri, selection, selectionArgs, syncable);
        }
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        onBeginTransaction();
        int count;
        try {
            count = deleteRows(uri, selection, selectionArgs, syncable);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChanges(syncable);
        return count;
    }

    /**
     * Same batch and transaction pattern as insertMAM; returns the count from updateRows.
     */
    @Override 
    public int updateMAM(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        boolean syncable = isSyncable(uri);
        if (isInBatch()) {
            return updateRows(uri, values, selection, selectionArgs, syncable);
        }
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        onBeginTransaction();
        int updateCount;
        try {
            updateCount = updateRows(uri, values, selection, selectionArgs, syncable);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChanges(syncable);
        return updateCount;
    }

    /**
     * Copies and clears the set under the lock, then notifies outside it, so URIs queued meanwhile
     * wait for the next call. syncToNetwork is true only when isSyncRequested is false and
     * shouldNotifyUri(uri) is true. With isSyncRequested true, every URI is notified without a
     * sync request.
     */
    protected void notifyChanges(boolean isSyncRequested) {
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            return;
        }
        Set<Uri> urisToNotify;
        synchronized (this.pendingUris) {
            urisToNotify = new HashSet<>(this.pendingUris);
            this.pendingUris.clear();
        }
        for (Uri uri : urisToNotify) {
            boolean shouldSync = !isSyncRequested && shouldNotifyUri(uri);
            resolver.notifyChange(uri, null, shouldSync);
        }
    }

    /**
     * Takes a raw List. notifyChanges iterates the set as Uri, so any element of another type
     * fails there with ClassCastException.
     */
    protected final void addPendingUris(List list) {
        synchronized (this.pendingUris) {
            this.pendingUris.addAll(list);
        }
    }

    /**
     * True only if this thread's flag was set to true; an unset (null) flag counts as false.
     */
    private boolean isInBatch() {
        return this.batchFlag.get() != null && ((Boolean) this.batchFlag.get()).booleanValue();
    }

    /**
     * Order matters: the hook sees the old helper open, the helper is closed before its file is
     * deleted, and a new helper is then created on the same context.
     */
    public final void resetDatabase() {
        onBeforeDatabaseReset();
        Context context = getContext();
        String name = this.database.getDatabaseName();
        this.database.close();
        context.deleteDatabase(name);
        this.database = createOpenHelper(getContext());
    }
}
