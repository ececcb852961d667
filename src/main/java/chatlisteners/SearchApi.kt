package chatlisteners

/** Message search, as a listener sees it. */
interface SearchApi
