/*
 * Carries one sync job as a type plus arguments stored in a Bundle. A caller starts with create
 * and chains put calls, each returning the same instance, and a syncer reads the values back by
 * the same string keys. Reading a key that was never put gives null for strings and lists and 0
 * for ints, so syncers get those values for anything left out.
 */
package sync;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * What a syncer is asked to do: its type, its direction and its arguments by key.
 */
public final class SyncRequest {

    public enum Type {
        STREAM_CONTENT_LIST, STREAM_LIST, WIDGET_FILE_LIST, CONTENT_QUERY, WIDGET_IMAGE_GALLERY, CONTENT_LIST,
        CONTENT_DETAILS, WIDGET_MANDATORY_READ, WIDGET_PLAY, WIDGET_IFRAME, WIDGET_VIDEO, COMMENTS
    }

    public enum Direction { DOWNLOAD }

    private final Type type;
    private final Bundle extras = new Bundle();

    private SyncRequest(Type type) {
        this.type = type;
    }

    public static SyncRequest create(Type type) {
        return new SyncRequest(type);
    }

    public SyncRequest withDirection(Direction direction) {
        return this;
    }

    public SyncRequest putString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public SyncRequest putInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    /**
     * A null value stores nothing, so the key stays absent rather than holding false.
     */
    public SyncRequest putBoolean(String key, Boolean value) {
        if (value != null) extras.putBoolean(key, value);
        return this;
    }

    public SyncRequest putList(String key, List<String> value) {
        // The list is copied into a new ArrayList, so later changes to the caller's list do not
        // reach the request.
        if (value != null) extras.putStringArrayList(key, new ArrayList<>(value));
        return this;
    }

    public Type getType() {
        return type;
    }

    public String getString(String key) {
        return extras.getString(key);
    }

    /**
     * Gives 0 when the key was never put, and syncers pass that 0 on as it is.
     */
    public int getInt(String key) {
        return extras.getInt(key);
    }

    public List<String> getList(String key) {
        return extras.getStringArrayList(key);
    }
}
