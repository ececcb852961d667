package com.calvinor.android.http.model;

import com.squareup.moshi.Moshi;

/**
 * The one Moshi instance that reads and writes the backend's JSON.
 */
public final class MoshiProvider {

    public static final Moshi CALVINOR_MOSHI = new Moshi.Builder().add(new LocalizedStringAdapter()).build();

    private MoshiProvider() {
    }
}
