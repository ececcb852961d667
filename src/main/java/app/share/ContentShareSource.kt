package app.share

/** A page's state as far as sharing its content goes: the title it is shared under. */
interface ContentShareSource {
    val title: String?
}
