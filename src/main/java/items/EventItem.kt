package items

import components.ComposerFlags
import components.Indicator
import components.PostHeader
import components.PostMeta
import components.TagGroup
import ui.ImageSource
import sections.PostFooter
import sections.ServiceComponent

/**
 * What a post shows, item by item, each by its id, whether it is enabled, and what a tap on it
 * does (nothing if null).
 */
sealed class EventItem {
    abstract val id: String?
    abstract val isEnabled: Boolean
    abstract val onClick: (() -> Unit)?

    /** The person's answer to an event, as its status row shows it. */
    enum class ItemState { FULL_BOOKED, GOING, MAYBE, NOT_GOING, UNANSWERED }

    /** The status row of an event: its text, what a tap does, and the answer it stands for. */
    data class Status(val text: ComposerFlags, val click: () -> Unit, val value: ItemState)

    object Article {
        /** An article of the organisation: its picture and title, keyed by [key]. */
        data class Item(
            override val id: String,
            override val isEnabled: Boolean,
            override val onClick: (() -> Unit)?,
            val image: ImageSource.Web?,
            val subtitle: String?,
            val key: String,
        ) : EventItem()
    }

    object Attendee {
        /** An event: its picture, description, title, date and the person's status row. */
        data class Item(
            override val id: String,
            override val isEnabled: Boolean,
            override val onClick: (() -> Unit)?,
            val image: ImageSource.Web?,
            val description: String,
            val title: String?,
            val date: String?,
            val status: Status?,
        ) : EventItem()
    }

    object Host {
        /** A site: its picture, subtitle and name. */
        data class Item(
            override val id: String?,
            override val isEnabled: Boolean,
            override val onClick: (() -> Unit)?,
            val image: ImageSource.Web?,
            val subtitle: String?,
            val name: String?,
        ) : EventItem()
    }

    object Media {
        /** A file: the icon of its kind and its title. */
        data class Item(
            override val id: String,
            override val isEnabled: Boolean,
            override val onClick: (() -> Unit)?,
            val icon: ImageSource.Resource,
            val title: String,
        ) : EventItem()
    }

    /** A picture or video of a post's gallery. */
    sealed class Gallery : EventItem() {
        data class Item(
            override val id: String,
            override val isEnabled: Boolean,
            override val onClick: (() -> Unit)?,
            val image: ImageSource.Web,
        ) : Gallery()

        data class Video(
            override val id: String,
            override val isEnabled: Boolean,
            override val onClick: (() -> Unit)?,
            val videoId: String,
            val thumbnail: ImageSource.Web?,
        ) : Gallery()
    }

    object Post {
        /** A post as a list shows it: its title, text, header and footer. */
        data class Header(
            override val id: String,
            override val onClick: (() -> Unit)?,
            val key: String,
            val title: ComposerFlags?,
            val text: ComposerFlags?,
            val header: PostHeader,
            val footer: PostFooter?,
        ) : EventItem() {
            override val isEnabled: Boolean get() = true
        }

        /** A post on its page: everything it holds, each part as its mapping made it. */
        data class Details(
            override val id: String,
            override val onClick: (() -> Unit)?,
            val key: String,
            val indicator: Indicator?,
            val title: ComposerFlags?,
            val dates: ComposerFlags?,
            val text: ComposerFlags?,
            val label: ComposerFlags,
            val meta: PostMeta?,
            val header: PostHeader?,
            val footer: PostFooter?,
            val service: ServiceComponent?,
            val gallery: EventGallery?,
            val block: EventBlock?,
            val tags: TagGroup?,
        ) : EventItem() {
            override val isEnabled: Boolean get() = true
        }
    }
}
