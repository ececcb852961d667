package app.postaction

/** The page's comments as their translation reads them: each comment's state ([Item.value]) under its id. */
data class LocalizedItems(val items: List<Item>?) {
    data class Item(val id: String, val value: CommentState)
}
