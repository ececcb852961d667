package components

/** What a post card shows under its header about the post; the post page draws its own author row and passes none. */
class PostMeta
