package deeplink

import app.account.OwnerUseCase
import linking.LinkMatcher
import playback.PlaybackEvent
import repository.DeepLinkRepository

/**
 * Makes the app's links: the link that opens the app on the signed-in person's organisation and
 * signs in with a one-time code, through the organisation's deep link configuration.
 */
class DeepLinkUseCase(
    private val deepLinkRepository: DeepLinkRepository,
    private val ownerUseCase: OwnerUseCase,
) {
    suspend fun createLoginLink(code: String): String {
        val organizationId = (ownerUseCase.getOwner() as? PlaybackEvent.Loaded)?.config?.tenant?.id ?: error("No one is signed in")
        val configuration = when (val result = deepLinkRepository.fetchConfiguration(organizationId)) {
            is DeepLinkRepository.ConfigResult.Success -> result.configuration
            is DeepLinkRepository.ConfigResult.Error -> error(result.message?.toString() ?: "No deep link configuration")
        }
        val url = configuration.androidFallbackLink.trimEnd('/') +
            "/${LinkMatcher.ORGANIZATIONS}/$organizationId?${LinkMatcher.OTP}=$code"
        return when (val link = deepLinkRepository.createDeepLink(url, configuration)) {
            is DeepLinkRepository.LinkResult.Success -> link.link
            is DeepLinkRepository.LinkResult.Error -> error(link.message.toString())
        }
    }
}
