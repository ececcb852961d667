package database

import android.database.ContentObserver
import android.os.Handler

/** A content observer told of changes on [handler]'s thread. */
abstract class HandlerContentObserver(handler: Handler) : ContentObserver(handler)
