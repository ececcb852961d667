package saveditem

import app.account.AccountScreen
import qn.SavedItemResource
import r50.DeleteResult
import r50.GetResult
import r50.SaveResult
import r50.SavedItemDataSource

/**
 * Whether the signed-in person saved a post, and saving or unsaving it, through their saved items.
 */
class SavedItemUseCase(
    private val dataSource: SavedItemDataSource,
    private val owner: AccountScreen,
) {
    /** Whether the post is among the saved items; false when nobody is signed in. */
    suspend fun isPostSaved(postId: String): Boolean {
        val ownerConfig = owner.getState() ?: return false
        return dataSource.getItem(ownerConfig.tenant.id, ownerConfig.user.id, SavedItemResource.POST, postId) is GetResult.Success
    }

    /** Saves the post ([isSaved]) or deletes its saved item; true when the post is then as asked. */
    suspend fun setPostSaved(postId: String, isSaved: Boolean): Boolean {
        val ownerConfig = owner.getState() ?: return false
        val organizationId = ownerConfig.tenant.id
        val userId = ownerConfig.user.id
        if (isSaved) {
            val result = dataSource.saveItem(organizationId, userId, postId, SavedItemResource.POST, "")
            return result is SaveResult.Success || result == SaveResult.Conflict
        }
        val item = (dataSource.getItem(organizationId, userId, SavedItemResource.POST, postId) as? GetResult.Success)?.item
            ?: return false
        return dataSource.deleteItem(organizationId, userId, item.savedItemId) == DeleteResult.Success
    }
}
