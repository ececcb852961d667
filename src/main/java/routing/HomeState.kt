package routing

import language.LanguageProvider

/** The route that the home screen's pages share, and the title a page set for itself. */
data class HomeState(
    val routeState: RouteState = RouteState.Directories,
    val title: PageTitle? = null,
)

sealed class PageTitle {
    data class Custom(val text: String) : PageTitle()
}

sealed class RouteState {
    /** The list of app directories. */
    object Directories : RouteState()

    /** A page opened from the directories. */
    data class Page(val content: PageContent?) : RouteState()
}

sealed class RouteAction {
    /** Opens a page above the directories. */
    data class Open(val content: PageContent?, val title: PageTitle? = null) : RouteAction()

    /** Goes back one step, from a page to the directories. */
    object Back : RouteAction()
}

/** A page's content, as far as the route shows it: its title in each language. */
data class PageContent(val title: LocalizedTitle?)

/** A text by language tag. */
data class LocalizedTitle(val translations: Map<String, String>) {

    /** The text in the first of the user's languages it has, else in any language. */
    fun resolve(languageProvider: LanguageProvider): String? =
        languageProvider.languages.firstNotNullOfOrNull {
            translations[it.tag] ?: translations[it.tag.substringBefore('-')]
        } ?: translations.values.firstOrNull()
}
