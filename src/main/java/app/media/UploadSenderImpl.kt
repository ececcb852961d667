package app.media

import app.account.AccountScreen
import app.content.CommunityRenderingType
import app.content.Space
import app.instance.InstanceLocalDataSource
import app.network.HostProvider
import app.upload.UploadSender
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Gives the url a file is sent to in a space or community:
 * {base}/v1/{community|space}/{id}/files/{fileName}, on the base url of the owner's
 * organization, or on the backend's first host while no owner is signed in. post, put and patch
 * send to the same url.
 */
class UploadSenderImpl(
    private val ownerLocalDataSource: AccountScreen,
    @Suppress("unused") private val instanceLocalDataSource: InstanceLocalDataSource,
    private val hostProvider: HostProvider,
) : UploadSender {

    override fun post(space: Space, fileName: String, renderingType: CommunityRenderingType): String? =
        fileUrl(space, fileName, renderingType)

    override fun put(space: Space, fileName: String, renderingType: CommunityRenderingType): String? =
        fileUrl(space, fileName, renderingType)

    override fun patch(space: Space, fileName: String, renderingType: CommunityRenderingType): String? =
        fileUrl(space, fileName, renderingType)

    /**
     * Null without a base url.
     */
    private fun fileUrl(space: Space, fileName: String, renderingType: CommunityRenderingType): String? {
        val baseUrl = ownerLocalDataSource.state?.tenant?.cellUrl
            ?: hostProvider.items.firstOrNull()?.let { "https://$it/" }
            ?: return null
        val group = when (renderingType) {
            CommunityRenderingType.COMMUNITY -> "community"
            CommunityRenderingType.SPACE -> "space"
        }
        return baseUrl.toHttpUrlOrNull()
            ?.newBuilder()
            ?.addPathSegment("v1")
            ?.addPathSegment(group)
            ?.addPathSegment(space.id)
            ?.addPathSegment("files")
            ?.addPathSegment(fileName)
            ?.build()
            ?.toString()
    }
}
