package app.documents

/**
 * A post's link or shared video as the editor holds it: its items by key, and whether the person
 * changed them since they were last sent.
 */
sealed class ItemsState {
    data class Loaded(val isModified: Boolean, val items: Map<String, Item>) : ItemsState()

    sealed class Item {
        data class Document(
            val files: List<DocumentFile>,
            val docPath: String,
            val description: String,
            val name: String,
            val type: String,
        ) : Item()
    }
}
