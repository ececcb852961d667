/*
 * Each method hands back the very object it is given, only widened to a screen contract type, so
 * callers depend on the contract while the chat class does the work; nothing is wrapped, copied or
 * stored, and the methods can be called in any order.
 */
package accessors

import app.chat.ChatClientImpl
import app.chat.IgnoredChannelsRegistry
import app.chat.NotificationChannelManager
import app.chat.ProfileImageUrlBuilder
import app.chat.UserProfileRepository
import app.screen.contract.KeyValueHandler
import app.screen.contract.QueryHandler
import app.screen.contract.ScreenDependencies
import app.screen.contract.ScreenViewModel
import app.screen.contract.SimpleActions
import app.screen.contract.StringTransformer
import chat.ChatServiceProvider

/**
 * Gives the chat screens their contracts, each from the class that implements it.
 */
class ScreenModule {

    /**
     * This compiles only while the argument's class implements the returned contract, and that
     * holds for every method here.
     */
    fun provideKeyValueHandler(registry: IgnoredChannelsRegistry): KeyValueHandler = registry

    fun provideScreenDependencies(provider: ChatServiceProvider): ScreenDependencies = provider

    fun provideStringTransformer(profileImageUrlBuilder: ProfileImageUrlBuilder): StringTransformer =
        profileImageUrlBuilder

    fun provideQueryHandler(repository: UserProfileRepository): QueryHandler = repository

    fun provideScreenViewModel(chatClient: ChatClientImpl): ScreenViewModel = chatClient

    fun provideSimpleActions(notificationChannelManager: NotificationChannelManager): SimpleActions =
        notificationChannelManager
}
