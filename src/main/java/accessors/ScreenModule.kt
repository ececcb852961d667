package accessors

import app.chat.IgnoredChannelsRegistry
import app.chat.ProfileImageUrlBuilder
import app.screen.contract.KeyValueHandler
import app.screen.contract.ScreenDependencies
import app.screen.contract.StringTransformer
import chat.ChatServiceProvider

/**
 * Gives the chat screens their contracts, each from the class that implements it.
 */
class ScreenModule {

    fun provideKeyValueHandler(registry: IgnoredChannelsRegistry): KeyValueHandler = registry

    fun provideScreenDependencies(provider: ChatServiceProvider): ScreenDependencies = provider

    fun provideStringTransformer(profileImageUrlBuilder: ProfileImageUrlBuilder): StringTransformer =
        profileImageUrlBuilder
}
