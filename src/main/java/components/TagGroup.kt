package components

import taglist.TagItem

/** A post's tags, in rows: [maxLines] of them while collapsed. */
data class TagGroup(val maxLines: Int, val items: List<TagItem>)
