// Stand-in for the Intune MAM SDK, which is not served here (see README, "Stand-ins").
package com.microsoft.intune.mam.client.content;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

/** The resolver calls, passed straight to the ContentResolver: no policy restricts them here. */
public final class MAMContentResolverManagement {
    private MAMContentResolverManagement() {
    }

    public static Cursor query(ContentResolver resolver, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    public static int update(ContentResolver resolver, Uri uri, ContentValues values, String where,
            String[] selectionArgs) {
        return resolver.update(uri, values, where, selectionArgs);
    }

    public static ContentProviderResult[] applyBatch(ContentResolver resolver, String authority,
            ArrayList<ContentProviderOperation> operations) throws RemoteException, OperationApplicationException {
        return resolver.applyBatch(authority, operations);
    }

    public static String getType(ContentResolver resolver, Uri uri) {
        return resolver.getType(uri);
    }

    public static InputStream openInputStream(ContentResolver resolver, Uri uri) throws FileNotFoundException {
        return resolver.openInputStream(uri);
    }

    public static ParcelFileDescriptor openFileDescriptor(ContentResolver resolver, Uri uri, String mode)
            throws FileNotFoundException {
        return resolver.openFileDescriptor(uri, mode);
    }
}
