package web

/** A link to one of the organisation's web pages, as the app tells them apart. */
abstract class WebLink
