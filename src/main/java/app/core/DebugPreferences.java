/*
 * Process-wide debug preference store, built once from the application context and kept in a
 * static field. It delegates to a VersionedPreferences helper stored under the package name plus
 * ".debug_prefs" at version 1.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.base.DelegatingSharedPreferences;
import app.core.base.VersionedPreferences;

public final class DebugPreferences extends DelegatingSharedPreferences {

    private static DebugPreferences instance;

    private static final class DebugPreferencesHelper extends VersionedPreferences {
        DebugPreferencesHelper(Context context) {
            super(context, context.getPackageName() + ".debug_prefs", 1);
        }

        /**
         * Empty: version 1 writes no initial values.
         */
        @Override 
        public void onCreate(SharedPreferences.Editor editor) {
        }

        /**
         * Empty: there is no migration step between versions.
         */
        @Override 
        public void onUpgrade(SharedPreferences.Editor editor, int oldVersion, int newVersion) {
        }
    }

    private DebugPreferences(Context context) {
        super(context);
    }

    /**
     * Locks on the class so concurrent first calls create only one instance. The application
     * context is kept instead of the caller's context, so an Activity passed in is not retained.
     */
    public static DebugPreferences getInstance(Context context) {
        DebugPreferences debugPreferences;
        synchronized (DebugPreferences.class) {
            if (instance == null) {
                Context applicationContext = context.getApplicationContext();
                instance = new DebugPreferences(applicationContext);
            }
            debugPreferences = instance;
        }
        return debugPreferences;
    }

    @Override 
    protected VersionedPreferences createPreferences(Context context) {
        return new DebugPreferencesHelper(context);
    }
}
