package app.paging

/** A person of a user widget: their id and full name. */
data class UserItem(val id: String, val name: String)
