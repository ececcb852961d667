package r50

import qn.SavedItemResource

/**
 * Where a person's saved items are kept: one by its resource, a page of them, saving and deleting
 * one. [savedItemApiRoot] is the organisation and [savedItemApiKey] the user the items are of.
 */
interface SavedItemDataSource {
    suspend fun getItem(savedItemApiRoot: String, savedItemApiKey: String, resourceType: SavedItemResource, resourceId: String): GetResult

    suspend fun listItems(
        savedItemApiRoot: String,
        savedItemApiKey: String,
        resourceTypes: List<SavedItemResource>,
        limit: Int,
        pageToken: String,
    ): ListResult

    suspend fun saveItem(
        savedItemApiRoot: String,
        savedItemApiKey: String,
        resourceId: String,
        resourceType: SavedItemResource,
        resourceUrl: String,
    ): SaveResult

    /** Deletes the saved item whose own id is [resourceId]. */
    suspend fun deleteItem(savedItemApiRoot: String, savedItemApiKey: String, resourceId: String): DeleteResult
}
