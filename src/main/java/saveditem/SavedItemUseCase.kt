package saveditem

import app.account.AccountScreen
import app.network.ApiClient

/**
 * Whether the signed-in person saved a resource, from their saved items on the backend.
 */
class SavedItemUseCase(
    private val apiClient: ApiClient,
    private val owner: AccountScreen,
) {
    /** Whether the post is among the saved items; false when nobody is signed in. */
    suspend fun isPostSaved(postId: String): Boolean {
        val ownerConfig = owner.getState() ?: return false
        return apiClient.listSavedItems(ownerConfig.tenant.id, ownerConfig.user.id).items.orEmpty()
            .any { it.resourceType == "POST" && it.resourceId == postId }
    }
}
