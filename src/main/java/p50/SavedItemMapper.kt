package p50

import app.result.UserImageUrlBuilder
import com.calvinor.android.http.model.ApiSavedItem
import qn.SavedItemResource
import saveditem.SavedItem
import saveditem.SavedResource

/** The backend's type of a kind of saved resource; null for one the backend keeps none of. */
fun SavedItemResource.toResourceType(): ApiSavedItem.ApiResourceType? = when (this) {
    SavedItemResource.POST -> ApiSavedItem.ApiResourceType.POST
    SavedItemResource.CONTENT -> ApiSavedItem.ApiResourceType.CONTENT
}

/** Turns the backend's saved items into the app's. */
object SavedItemMapper {

    /**
     * The saved item, by the type of what was saved; null when the backend left out its id or the
     * resource's id.
     */
    @Suppress("UNUSED_PARAMETER")
    fun toSavedItem(item: ApiSavedItem, savedItemApiRoot: String, userImageUrlBuilder: UserImageUrlBuilder): SavedItem? {
        val id = item.id ?: return null
        val resource = SavedResource(item.resourceId ?: return null, item.title.orEmpty())
        return when (item.resourceType) {
            ApiSavedItem.ApiResourceType.POST.name -> SavedItem.Post(id, resource)
            ApiSavedItem.ApiResourceType.CONTENT.name -> SavedItem.Content(id, resource)
            else -> SavedItem.Unsupported(id, resource)
        }
    }
}
