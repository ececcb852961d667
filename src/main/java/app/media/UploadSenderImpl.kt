package app.media

import app.account.AccountScreen
import app.content.CommunityRenderingType
import app.content.Space
import app.instance.InstanceLocalDataSource
import app.network.HostProvider
import app.upload.UploadSender
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Gives a space's or community's web links, for the person [fileName] (a user id):
 * {base}/{community|space}/{id}, its page on the web (post and put), and the same page as the app
 * draws it ("pixel perfect", patch), with `embedded=true` and the user; on the base url of the
 * owner's organization, or on the backend's first host while no owner is signed in.
 */
class UploadSenderImpl(
    private val ownerLocalDataSource: AccountScreen,
    @Suppress("unused") private val instanceLocalDataSource: InstanceLocalDataSource,
    private val hostProvider: HostProvider,
) : UploadSender {

    override fun post(space: Space, fileName: String, renderingType: CommunityRenderingType): String? =
        webLink(space, renderingType)

    override fun put(space: Space, fileName: String, renderingType: CommunityRenderingType): String? =
        webLink(space, renderingType)

    override fun patch(space: Space, fileName: String, renderingType: CommunityRenderingType): String? =
        webLink(space, renderingType)?.toHttpUrlOrNull()?.newBuilder()
            ?.addQueryParameter("embedded", "true")
            ?.addQueryParameter("user", fileName)
            ?.build()?.toString()

    /**
     * Null without a base url.
     */
    private fun webLink(space: Space, renderingType: CommunityRenderingType): String? {
        val baseUrl = ownerLocalDataSource.state?.tenant?.cellUrl
            ?: hostProvider.items.firstOrNull()?.let { "https://$it/" }
            ?: return null
        val group = when (renderingType) {
            CommunityRenderingType.COMMUNITY -> "community"
            CommunityRenderingType.SPACE -> "space"
        }
        return baseUrl.toHttpUrlOrNull()
            ?.newBuilder()
            ?.addPathSegment(group)
            ?.addPathSegment(space.id)
            ?.build()
            ?.toString()
    }
}
