package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiSavedItem

/** Asks for the saved item of one resource, of the given types, of a user in an organisation. */
data class SavedItemGetRequest(
    val savedItemApiRoot: String,
    val savedItemApiKey: String,
    val resourceTypes: List<ApiSavedItem.ApiResourceType>,
    val resourceId: String,
)

/** Asks for a page of a user's saved items of the given types; an empty page token is the first. */
data class SavedItemListRequest(
    val savedItemApiRoot: String,
    val savedItemApiKey: String,
    val resourceTypes: List<ApiSavedItem.ApiResourceType>,
    val limit: Int,
    val pageToken: String,
)

/** Deletes one saved item of a user, by the saved item's id. */
data class SavedItemDeleteRequest(
    val savedItemApiRoot: String,
    val savedItemApiKey: String,
    val resourceId: String,
)
