package items

/** The one block a post shows under its text: an article, an event or a site. */
sealed class EventBlock {
    data class Article(val item: EventItem.Article.Item) : EventBlock()
    data class Event(val item: EventItem.Attendee.Item) : EventBlock()
    data class Host(val item: EventItem.Host.Item) : EventBlock()
}
