// Stands in for the app's backend, which can't be had here: a small HTTP server on this machine
// that answers the sign-in, start and home-screen endpoints on the paths of AuthService and
// BackendApi, from an in-memory store seeded with one organisation (see README, "Backend stand-in").
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.squareup.moshi.Moshi
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLConnection
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.imageio.ImageIO

/**
 * Listens on 127.0.0.1; [url] is where it answers. Sign-in by e-mail gives a session cookie and one
 * token per organisation of the user; a token is checked on every call that needs one (401
 * otherwise), and an unknown path gets 404.
 */
class BackendStandIn private constructor(port: Int) : Closeable {

    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
    private val executor: ExecutorService = Executors.newCachedThreadPool()
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val random = SecureRandom()
    val store = Store()

    val port: Int get() = server.address.port
    val url: String get() = "http://127.0.0.1:$port"

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.executor = executor
        server.start()
    }

    override fun close() {
        server.stop(0)
        executor.shutdownNow()
    }

    // ---- the store

    class Organization(val id: String, val name: String, val slug: String, val ownerId: String)
    class User(
        val id: String, val organizationId: String, val email: String, val password: String,
        val firstName: String, val lastName: String,
    )
    class Provider(val id: String, val name: String, val type: String, val organizationId: String)
    class Grant(val userId: String, val organizationId: String)
    class Otp(val grant: Grant, val expiresAt: Long)
    class Community(val id: String, val organizationId: String, val name: String, val tags: Map<String, String> = emptyMap()) {
        /** OPEN: anyone joins it by following it; PRIVATE: one asks to join it, and follows it once accepted. */
        @Volatile var privacy: String = "OPEN"
    }
    /** A post of a community; [publishedAt] is ISO-8601. */
    class Post(
        val id: String, val communityId: String, val authorId: String, val text: String,
        val publishedAt: String = "2024-03-01T09:00:00Z",
        /** The ids of its tags, and of the uploaded media of its images and files. */
        val tags: List<String> = emptyList(), val images: List<String> = emptyList(), val files: List<String> = emptyList(),
        /** Its type (POST, EVENT, QUESTION), title, and an event's start and end (epoch milliseconds). */
        val type: String = "POST", val title: String? = null, val eventStartDate: Long? = null, val eventEndDate: Long? = null,
        /** Its link, and the media id and title of its uploaded video. */
        val link: String? = null, val video: String? = null, val videoTitle: String? = null,
    )
    /** A comment of a post, with the comment it answers and the addresses of its pictures. */
    class Comment(
        val id: String, val postId: String, val authorId: String, val text: String, val parentId: String? = null,
        val images: List<String> = emptyList(),
    )
    /**
     * A content page of the organisation: an ARTICLE or a VIDEO, with its title and text in its
     * language [lang], the same in other languages ([versions], title and text by language code),
     * and its widgets in page order.
     */
    class Content(
        val id: String, val organizationId: String, val type: String, val title: String, val text: String,
        val lang: String = "en", val versions: Map<String, Pair<String, String>> = emptyMap(),
        val widgets: List<ContentWidget> = emptyList(),
        /** NATIVE, or WEB_IN_MOBILE for a page the app shows as its web page. */
        val renderingType: String = "NATIVE",
        /** The page elsewhere that an item which is only a link stands for. */
        val externalLink: String? = null,
    )
    /**
     * A widget of a content page: its id, kind (LINK_LIST, USER_LIST, MANDATORY_READ, IFRAME, IMAGE_GALLERY,
     * FILE_LIST, PLAY, VIDEO), title by language, an IFRAME's address and a PLAY's library video.
     */
    class ContentWidget(val id: String, val type: String, val title: Map<String, String>, val url: String? = null, val videoId: String? = null)
    /** An image gallery or file list on a content page: its pictures or files, in order. */
    class MediaWidget(val id: String, val contentId: String, val items: List<WidgetMedia>)
    /** A picture or file of a widget: its title by language, file name, type, size in bytes and last change (ISO-8601). */
    class WidgetMedia(val id: String, val title: Map<String, String>, val fileName: String, val mimeType: String, val size: Long, val updatedAt: String)
    /** A video from elsewhere on a content page: its title by language, address and picture. */
    class VideoWidget(val id: String, val contentId: String, val title: Map<String, String>, val url: String, val thumbnail: String?)
    /** A search hit that is an address: a web page of the organisation (WEBPAGE) or another address (URL). */
    class WebAddress(val id: String, val organizationId: String, val type: String, val title: String, val text: String, val url: String)
    /** A link list on a content page: its title and links, each title by language code. */
    class LinkWidget(val id: String, val contentId: String, val title: Map<String, String>, val links: List<WidgetLink>)
    class WidgetLink(val title: Map<String, String>, val url: String)
    /** A user list on a content page: its title by language code and its people, by user id. */
    class UserWidget(val id: String, val contentId: String, val title: Map<String, String>, val userIds: List<String>)
    /** An item a user saved: the type (POST, CONTENT) and id of the resource. */
    class SavedItem(val id: String, val resourceType: String, val resourceId: String)
    /** A video: its link's slug, size in pixels, length in seconds and publication time (ISO-8601). */
    class Video(
        val id: String, val organizationId: String, val slug: String, val title: String, val description: String,
        val authorId: String, val width: Int, val height: Int, val duration: Long, val publishedAt: String,
    )
    /** An app directory of the organisation, its name and description by language code. */
    class AppDirectory(val id: String, val organizationId: String, val name: Map<String, String>, val description: Map<String, String>)
    /** An entry of an app directory: a LINK to [url], or the MICRO_APP of an extension ([appId], its web page at [url]). */
    class DirectoryEntry(val id: String, val directoryId: String, val name: Map<String, String>, val type: String, val url: String, val appId: String? = null)
    /** A learning journey of the organisation, its items in order. */
    class Journey(val id: String, val organizationId: String, val name: String, val items: List<JourneyItem>)
    /** An item of a journey: an ARTICLE, SPACE or VIDEO ([resourceId]), or a WEB_PAGE at [url]. */
    class JourneyItem(val id: String, val title: String, val description: String, val type: String, val resourceId: String? = null, val url: String? = null)
    /** A user's enrollment in a journey, its due date (ISO-8601) and each item's status (NOT_STARTED unless set). */
    class Enrollment(val id: String, val userId: String, val journeyId: String, val dueDate: String?) {
        val statuses = ConcurrentHashMap<String, String>()
    }
    /** A feed of the organisation besides its home stream (a feed module's, by the module's id): its communities' posts. */
    class Stream(val id: String, val organizationId: String, val communityIds: Set<String>)
    /** A category of the organisation's media library. */
    class MediaCategory(val id: String, val organizationId: String, val name: String)
    /** A file of the media library, in a category and under a folder path ("/" for the category's top). */
    class LibraryFile(val id: String, val categoryId: String, val folder: String, val fileName: String, val mimeType: String)
    /** A document of a space's library, in one of its folders (null for the top): a folder itself when it has no mimeType. */
    class SpaceDocument(val id: String, val spaceId: String, val folderId: String?, val name: String, val mimeType: String?)
    /** A device registered for push notifications: its push token, language and app name. */
    class Device(val installationId: String, val pushToken: String, val language: String?, val name: String?)
    /**
     * A notification of a user: its type, the entity it is about and the one that is on (a
     * comment's post), its title and text, its date (ISO-8601) and who it comes from (no picture is
     * served, so the list gives none). Unread while
     * its id is in the user's unreadNotificationIds.
     */
    class Notification(
        val id: String, val type: String, val entityId: String?, val parentId: String?, val title: String,
        val text: String?, val date: String, val fromUserId: String?,
    )

    /**
     * What the stand-in knows: the seed, then whatever the app's calls add or change.
     */
    class Store {
        val organizations = ConcurrentHashMap<String, Organization>()
        val users = ConcurrentHashMap<String, User>()
        val providers = ConcurrentHashMap<String, Provider>()
        val sessions = ConcurrentHashMap<String, Grant>()
        val tokens = ConcurrentHashMap<String, Grant>()
        val otps = ConcurrentHashMap<String, Otp>()
        /** The codes a SAML sign-in page of the stand-in handed out, each good for one sign-in. */
        val samlCodes = ConcurrentHashMap<String, Grant>()
        val unreadNotifications = ConcurrentHashMap<String, Int>()
        /** Per user, the ids of their unread notifications (as many as unreadNotifications counts). */
        val unreadNotificationIds = ConcurrentHashMap<String, MutableSet<String>>()
        /** Per user, their notifications, newest first. */
        val notifications = ConcurrentHashMap<String, MutableList<Notification>>()
        /** Per organisation and app (package name), the mobile configuration as keys and values. */
        val configurations = ConcurrentHashMap<String, Map<String, String>>()
        /** Per organisation and app (package name), the app's deep link settings. */
        val mobileApps = ConcurrentHashMap<String, Map<String, String>>()
        /** Per organisation, the mobile navigation as (id, title, url). */
        val navigations = ConcurrentHashMap<String, List<Triple<String, String, String>>>()
        val communities = ConcurrentHashMap<String, Community>()
        val posts = ConcurrentHashMap<String, Post>()
        val comments = ConcurrentHashMap<String, Comment>()
        /** The comments hidden by the author of their post: the comment list leaves them out. */
        val hiddenComments: MutableSet<String> = ConcurrentHashMap.newKeySet()

        /** The comments the authors of their posts marked relevant. */
        val relevantComments: MutableSet<String> = ConcurrentHashMap.newKeySet()
        /** Per post, the communities it was shared to. */
        val sharedPosts = ConcurrentHashMap<String, MutableSet<String>>()
        val contents = ConcurrentHashMap<String, Content>()
        /** The web pages and addresses that the search finds, by id. */
        val webAddresses = ConcurrentHashMap<String, WebAddress>()
        /** Per content page with a mandatory read, when each user acknowledged it (ISO-8601), by user id. */
        val acknowledgedReads = ConcurrentHashMap<String, MutableMap<String, String>>()
        /** The user lists of the content pages, by id. */
        val userWidgets = ConcurrentHashMap<String, UserWidget>()
        /** The link lists of the content pages, by id. */
        val linkWidgets = ConcurrentHashMap<String, LinkWidget>()
        /** The image galleries and file lists of the content pages, by id. */
        val mediaWidgets = ConcurrentHashMap<String, MediaWidget>()
        /** The videos from elsewhere on the content pages, by widget id. */
        val videoWidgets = ConcurrentHashMap<String, VideoWidget>()
        /** Per user, the items they saved, newest first. */
        val savedItems = ConcurrentHashMap<String, MutableList<SavedItem>>()
        val videos = ConcurrentHashMap<String, Video>()
        /** Per post, the ids of the users who like it. */
        val likes = ConcurrentHashMap<String, MutableSet<String>>()
        /** Per post or comment, each user's reaction kind (THUMBS_UP, HEART, ...); one counts as a like of a post. */
        val reactions = ConcurrentHashMap<String, MutableMap<String, String>>()
        /** The organisations' feeds besides their home streams, by id. */
        val streams = ConcurrentHashMap<String, Stream>()
        /** How many of the next stream lists (`v1/stream/list`) fail with 503. */
        @Volatile var streamFailures = 0
        /** How many of the next lists of a space's pinned posts fail with 503. */
        @Volatile var pinnedFailures = 0
        /** Per user, the ids of the communities they follow. */
        val follows = ConcurrentHashMap<String, MutableSet<String>>()
        /** Per user, the ids of the communities whose new posts they are notified of. */
        val notifiedCommunities = ConcurrentHashMap<String, MutableSet<String>>()
        /** Per community, each user's request to join it: PENDING until [acceptAccessRequest], then ACCEPTED. */
        val accessRequests = ConcurrentHashMap<String, MutableMap<String, String>>()
        /** The media library's categories and files, by id. */
        val mediaCategories = ConcurrentHashMap<String, MediaCategory>()
        val libraryFiles = ConcurrentHashMap<String, LibraryFile>()
        /** The spaces (communities) removed since the app loaded them: their status and access checks answer 410. */
        val removedSpaces: MutableSet<String> = ConcurrentHashMap.newKeySet()
        /** Per organisation, the batches of analytics events the app sent, each as its JSON body. */
        val analyticsBatches = ConcurrentHashMap<String, MutableList<Map<String, Any?>>>()

        /** Per organisation, the search analytics events, as sent. */
        val searchAnalytics = ConcurrentHashMap<String, MutableList<Map<String, Any?>>>()
        /** The media uploaded (`v1/media`), by id, as the bytes of the upload's file. */
        val media = ConcurrentHashMap<String, ByteArray>()
        /**
         * The bytes of the seed's files besides uploads, by id: the content pages' pictures and files,
         * the spaces' documents, the library's files, and each video's picture ("{video id}/thumbnail.jpg").
         */
        val files = ConcurrentHashMap<String, ByteArray>()
        /** The files the app asked to upload (`v1/media/upload-url`), by the media id given for them, by name. */
        val mediaNames = ConcurrentHashMap<String, String>()
        /** How many reads of a new upload (`v1/media/get`) answer that it is still being processed. */
        @Volatile var mediaProcessingReads = 0
        /** Per uploaded media, the reads left before it is processed. */
        val mediaProcessing = ConcurrentHashMap<String, Int>()
        /** Per user, the devices registered for push notifications, by installation id. */
        val devices = ConcurrentHashMap<String, MutableMap<String, Device>>()
        /** Per organisation and app id ("org/app"), the extensions installed, as the API gives them. */
        val installedExtensions = ConcurrentHashMap<String, Map<String, Any?>>()
        /** The micro-app runs asked for, each with its organisation, app, user and JSON body. */
        val microAppRuns = CopyOnWriteArrayList<Map<String, Any?>>()
        /** The reports made (a user, ...), each with its organisation, reporter and JSON body. */
        val reports = CopyOnWriteArrayList<Map<String, Any?>>()
        /** Per community (space), the micro-apps on its home page, by app id. */
        val spaceMicroApps = ConcurrentHashMap<String, List<String>>()
        /** The documents of the spaces' libraries; a space that has some shows a documents tab. */
        val spaceDocuments = CopyOnWriteArrayList<SpaceDocument>()
        /** The app directories, and their entries in order, by id. */
        val appDirectories = ConcurrentHashMap<String, AppDirectory>()
        val directoryEntries = CopyOnWriteArrayList<DirectoryEntry>()
        /** The social-network authorisations under way, by the code given, as (user, network). */
        val socialAuthorizations = ConcurrentHashMap<String, Pair<String, String>>()
        /** Per user, the social networks connected. */
        val socialConnections = ConcurrentHashMap<String, MutableSet<String>>()
        /** The learning journeys and the enrollments in them, by id. */
        val journeys = ConcurrentHashMap<String, Journey>()
        val enrollments = ConcurrentHashMap<String, Enrollment>()
        /** Per community (space), the posts pinned to its post list, by post id, in order. */
        val pinnedPosts = ConcurrentHashMap<String, List<String>>()
        /** Per event post, each user's registration status (GOING, NOT_GOING) as they set it. */
        val eventRegistrations = ConcurrentHashMap<String, MutableMap<String, String>>()

        init {
            val org = Organization("org-northwind", "Northwind Traders", "northwind", "u-ada")
            organizations[org.id] = org
            listOf(
                User("u-ada", org.id, "ada@northwind.example", "calvinor", "Ada", "Lovelace"),
                User("u-grace", org.id, "grace@northwind.example", "calvinor", "Grace", "Hopper"),
                User("u-alan", org.id, "alan@northwind.example", "calvinor", "Alan", "Turing"),
            ).forEach { users[it.id] = it }
            listOf(
                Provider("p-email", "E-mail", "EMAIL", org.id),
                Provider("p-microsoft", "Microsoft", "MICROSOFT", org.id),
            ).forEach { providers[it.id] = it }
            unreadNotifications["u-ada"] = 3
            unreadNotificationIds["u-ada"] = ConcurrentHashMap.newKeySet<String>().apply { addAll(listOf("n-1", "n-2", "n-3")) }
            notifications["u-ada"] = CopyOnWriteArrayList(
                listOf(
                    Notification("n-1", "POST_COMMENT_NEW", "comment-1", "post-1", "**Grace Hopper** commented on your post", "Glad to be here.", "2024-03-04T10:00:00Z", "u-grace"),
                    Notification("n-2", "POST_NEW", "post-2", "c-general", "**Grace Hopper** posted in General", "The canteen opens at noon on Friday.", "2024-03-03T10:00:00Z", "u-grace"),
                    Notification("n-3", "ARTICLE_NEW", "content-1", null, "New article: Travel policy", null, "2024-03-02T10:00:00Z", "u-alan"),
                    Notification("n-4", "MY_POST_LIKE", "post-1", "c-general", "**Alan Turing** likes your post", null, "2024-03-01T12:00:00Z", "u-alan"),
                    Notification("n-5", "COMMUNITY_JOIN_REQUEST", "c-engineering", null, "**Alan Turing** asks to join Engineering", null, "2024-03-01T11:00:00Z", "u-alan"),
                ),
            )
            configurations["${org.id}/com.calvinor.android"] = linkedMapOf("homeTab" to "feed", "chatEnabled" to "true")
            mobileApps["${org.id}/com.calvinor.android"] = mapOf(
                "organizationId" to org.id, "packageName" to "com.calvinor.android",
                "dynamicLinkDomain" to "https://northwind.page.link/", "fallbackUrl" to "https://northwind.example/",
                "socialTitle" to "Northwind Traders", "socialImageUrl" to "https://northwind.example/logo.png",
            )
            navigations[org.id] = listOf(
                Triple("nav-home", "Home", "/home"),
                Triple("nav-communities", "Communities", "/communities"),
                Triple("nav-notifications", "Notifications", "/notifications"),
            )
            listOf(Community("c-general", org.id, "General", mapOf("tag-menu" to "Menu", "tag-news" to "News")), Community("c-engineering", org.id, "Engineering"))
                .forEach { communities[it.id] = it }
            listOf(
                Post("post-1", "c-general", "u-ada", "Welcome to Northwind's intranet!"),
                Post("post-2", "c-general", "u-grace", "The canteen opens at noon on Friday."),
                Post("post-3", "c-engineering", "u-alan", "Release notes for version 2 are out."),
            ).forEach { posts[it.id] = it }
            listOf(
                Comment("comment-1", "post-1", "u-grace", "Glad to be here."),
                Comment("comment-2", "post-1", "u-alan", "Hello everyone!"),
                Comment("comment-3", "post-3", "u-ada", "Thanks, Alan."),
            ).forEach { comments[it.id] = it }
            listOf(
                Content(
                    "content-1", org.id, "ARTICLE", "Travel policy", "Book trips through the travel desk and claim expenses within 30 days.",
                    versions = mapOf("fr" to ("Politique de voyage" to "Réservez vos voyages auprès du service voyages et déclarez vos frais sous 30 jours.")),
                    widgets = listOf(
                        ContentWidget("widget-links-1", "LINK_LIST", mapOf("en" to "Useful links")),
                        ContentWidget("widget-read-1", "MANDATORY_READ", mapOf("en" to "Mandatory read")),
                        ContentWidget("widget-links-3", "LINK_LIST", mapOf("en" to "Offices")),
                        ContentWidget("widget-users-1", "USER_LIST", mapOf("en" to "Travel desk team")),
                        ContentWidget("widget-iframe-1", "IFRAME", mapOf("en" to "Booking tool"), "https://travel.northwind.example/book"),
                        ContentWidget("widget-gallery-1", "IMAGE_GALLERY", mapOf("en" to "Our offices")),
                        ContentWidget("widget-files-1", "FILE_LIST", mapOf("en" to "Forms")),
                        ContentWidget("widget-play-1", "PLAY", mapOf("en" to "Before you travel"), videoId = "video-1"),
                        ContentWidget("widget-video-1", "VIDEO", mapOf("en" to "Packing tips")),
                    ),
                ),
                Content("video-1", org.id, "VIDEO", "Safety training", "A tour of the warehouse's safety rules."),
                Content("content-2", org.id, "ARTICLE", "Parking", "Where staff may leave their cars on site.", renderingType = "WEB_IN_MOBILE"),
                Content(
                    "content-3", org.id, "ARTICLE", "Office moves",
                    "See the floor plans at https://plans.northwind.example/moves and log your hours in https://northwind.example/microapps/app-timesheets today.",
                ),
                Content("content-4", org.id, "ARTICLE", "Health cover", "", externalLink = "https://health.northwind.example/cover"),
            ).forEach { contents[it.id] = it }
            listOf(
                WebAddress("page-1", org.id, "WEBPAGE", "Canteen menu", "This week's dishes.", "https://intranet.northwind.example/canteen-menu"),
                WebAddress("url-1", org.id, "URL", "Benefits portal", "Pensions and health cover.", "https://benefits.northwind.example"),
            ).forEach { webAddresses[it.id] = it }
            linkWidgets["widget-links-1"] = LinkWidget(
                "widget-links-1", "content-1", mapOf("en" to "Useful links"),
                listOf(
                    WidgetLink(mapOf("en" to "Travel desk"), "https://travel.northwind.example"),
                    WidgetLink(mapOf("en" to "Expense claims"), "https://expenses.northwind.example"),
                ),
            )
            linkWidgets["widget-links-2"] = LinkWidget(
                "widget-links-2", "content-1", emptyMap(),
                listOf(WidgetLink(mapOf("en" to "Holiday calendar"), "https://calendar.northwind.example")),
            )
            linkWidgets["widget-links-3"] = LinkWidget(
                "widget-links-3", "content-1", mapOf("en" to "Offices"),
                listOf("London", "Paris", "Berlin", "Madrid").map { WidgetLink(mapOf("en" to it), "https://northwind.example/offices/${it.lowercase()}") },
            )
            userWidgets["widget-users-1"] = UserWidget("widget-users-1", "content-1", mapOf("en" to "Travel desk team"), listOf("u-grace", "u-alan"))
            acknowledgedReads["content-1"] = ConcurrentHashMap()
            mediaWidgets["widget-gallery-1"] = MediaWidget("widget-gallery-1", "content-1", listOf(
                WidgetMedia("img-london", mapOf("en" to "London office"), "london.jpg", "image/jpeg", 52_000, "2024-02-01T09:00:00Z"),
                WidgetMedia("img-paris", mapOf("en" to "Paris office"), "paris.jpg", "image/jpeg", 48_000, "2024-02-01T09:00:00Z"),
            ))
            mediaWidgets["widget-files-1"] = MediaWidget("widget-files-1", "content-1", listOf(
                WidgetMedia("file-request", mapOf("en" to "Travel request form"), "travel-request.pdf", "application/pdf", 120_000, "2024-02-20T10:00:00Z"),
                WidgetMedia("file-expenses", mapOf("en" to "Expense claim form"), "expenses.xlsx", "application/vnd.ms-excel", 30_000, "2024-03-04T15:30:00Z"),
            ))
            videoWidgets["widget-video-1"] = VideoWidget(
                "widget-video-1", "content-1", mapOf("en" to "Packing light"), "https://videos.northwind.example/packing-light", null,
            )
            savedItems["u-ada"] = CopyOnWriteArrayList(
                listOf(SavedItem("saved-1", "CONTENT", "content-1"), SavedItem("saved-2", "POST", "post-2")),
            )
            listOf(
                Video(
                    "video-1", org.id, "safety-training", "Safety training", "A tour of the warehouse's safety rules.",
                    "u-grace", 1920, 1080, 125, "2024-03-12T09:30:00Z",
                ),
                Video(
                    "video-2", org.id, "forklift-basics", "Forklift basics", "Driving a forklift safely in the warehouse.",
                    "u-alan", 1280, 720, 240, "2024-04-02T14:00:00Z",
                ),
            ).forEach { videos[it.id] = it }
            installedExtensions["${org.id}/app-timesheets"] =
                mapOf("appId" to "app-timesheets", "organizationId" to org.id, "name" to "Timesheets", "microApp" to true)
            spaceMicroApps["c-general"] = listOf("app-timesheets")
            spaceDocuments.addAll(listOf(
                SpaceDocument("doc-policies", "c-general", null, "Policies", null),
                SpaceDocument("doc-handbook", "c-general", null, "Staff handbook.pdf", "application/pdf"),
                SpaceDocument("doc-expenses", "c-general", "doc-policies", "Expenses policy.pdf", "application/pdf"),
            ))
            listOf(
                AppDirectory("dir-tools", org.id, mapOf("en" to "Tools"), mapOf("en" to "Everyday tools")),
                AppDirectory("dir-hr", org.id, mapOf("en" to "People and HR"), mapOf("en" to "Leave, pay and benefits")),
            ).forEach { appDirectories[it.id] = it }
            directoryEntries.addAll(listOf(
                DirectoryEntry("entry-expenses", "dir-tools", mapOf("en" to "Expense claims"), "LINK", "https://expenses.northwind.example"),
                DirectoryEntry(
                    "entry-timesheets", "dir-tools", mapOf("en" to "Timesheets"), "MICRO_APP",
                    "https://apps.northwind.example/timesheets", "app-timesheets",
                ),
                DirectoryEntry("entry-holidays", "dir-hr", mapOf("en" to "Holiday calendar"), "LINK", "https://calendar.northwind.example"),
            ))
            pinnedPosts["c-general"] = listOf("post-2")
            journeys["journey-onboarding"] = Journey(
                "journey-onboarding", org.id, "Onboarding",
                listOf(
                    JourneyItem("item-travel", "Travel policy", "How to book and claim business travel.", "ARTICLE", "content-1"),
                    JourneyItem("item-safety", "Safety training", "The warehouse safety video.", "VIDEO", "video-1"),
                ),
            )
            enrollments["enrollment-1"] = Enrollment("enrollment-1", "u-ada", "journey-onboarding", "2027-01-31T00:00:00Z")
            listOf(MediaCategory("cat-brand", org.id, "Brand assets"), MediaCategory("cat-events", org.id, "Events"))
                .forEach { mediaCategories[it.id] = it }
            listOf(
                LibraryFile("lib-1", "cat-brand", "/", "brand-guide.pdf", "application/pdf"),
                LibraryFile("lib-2", "cat-brand", "/Logos", "logo.png", "image/png"),
                LibraryFile("lib-3", "cat-brand", "/Logos", "logo-dark.png", "image/png"),
                LibraryFile("lib-4", "cat-events", "/", "summer-party.mp4", "video/mp4"),
            ).forEach { libraryFiles[it.id] = it }
            mediaWidgets.values.flatMap { it.items }.forEach { files[it.id] = sampleFile(it.mimeType, it.fileName) }
            spaceDocuments.forEach { document -> document.mimeType?.let { files[document.id] = sampleFile(it, document.name) } }
            libraryFiles.values.forEach { files[it.id] = sampleFile(it.mimeType, it.fileName) }
            videos.keys.forEach { files["$it/thumbnail.jpg"] = sampleFile("image/jpeg", it) }
            reports.add(mapOf(
                "organizationId" to org.id, "reporterId" to "u-grace",
                "body" to mapOf("resourceType" to "POST", "resourceId" to "post-3", "reason" to "SPAM"),
            ))
        }

        /**
         * A small file of this type: a picture (8 by 8, one colour) in its format, a one-page PDF, or
         * for another type the file's name as text.
         */
        private fun sampleFile(mimeType: String, name: String): ByteArray = when {
            mimeType.startsWith("image/") -> ByteArrayOutputStream().also { out ->
                val picture = BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB)
                picture.createGraphics().run { color = Color(0x2E7D32); fillRect(0, 0, 8, 8); dispose() }
                ImageIO.write(picture, mimeType.substringAfter('/'), out)
            }.toByteArray()
            mimeType == "application/pdf" -> ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n" +
                "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 100]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n").toByteArray()
            else -> name.toByteArray()
        }

        fun organization(idOrSlug: String): Organization? =
            organizations[idOrSlug] ?: organizations.values.firstOrNull { it.slug == idOrSlug }

        /** The community accepts the user's request to join it: they are a member and follow it. */
        fun acceptAccessRequest(communityId: String, userId: String) {
            accessRequests.computeIfAbsent(communityId) { ConcurrentHashMap() }[userId] = "ACCEPTED"
            follows.computeIfAbsent(userId) { ConcurrentHashMap.newKeySet() }.add(communityId)
        }
    }

    // ---- answering

    private class Reply(val code: Int, val body: Any?, val headers: Map<String, String> = emptyMap())

    /** A reply body sent as an HTML page rather than JSON. */
    private class Html(val text: String)

    /** A reply body sent as a file's bytes, of its content type. */
    private class Bytes(val type: String, val bytes: ByteArray)

    private class Call(val exchange: HttpExchange, val segments: List<String>, val query: Map<String, String>) {
        val method: String get() = exchange.requestMethod
        val base: String get() = "http://" + (exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1")
    }

    /** The call's JSON object body, or null when it has none. */
    @Suppress("UNCHECKED_CAST")
    private fun Call.jsonBody() =
        exchange.requestBody.use { json.fromJson(it.readBytes().decodeToString()) } as? Map<String, Any?>

    private fun answer(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val call = Call(
            exchange,
            uri.rawPath.split('/').filter { it.isNotEmpty() }.map { decode(it) },
            uri.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                decode(it.substringBefore('=')) to decode(it.substringAfter('=', ""))
            },
        )
        val reply = try {
            route(call)
        } catch (e: Exception) {
            error(400, "The request could not be read.")
        }
        val html = reply.body as? Html
        val file = reply.body as? Bytes
        val bytes = file?.bytes ?: html?.text?.toByteArray() ?: reply.body?.let { json.toJson(it).toByteArray() } ?: ByteArray(0)
        reply.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        exchange.responseHeaders.add("Content-Type", file?.type ?: if (html != null) "text/html; charset=utf-8" else "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(call: Call): Reply {
        val s = call.segments
        val path = s.joinToString("/")
        val file = servedFile(call)
        return when {
            // The files whose addresses the stand-in hands out: no token needed, as a viewer outside the app opens them.
            file != null -> Reply(200, file)
            // Sign-in: no token needed.
            call.method == "GET" && path == "v1/organizations" ->
                users.byEmail(call.query["email"])?.let { ok(providersOf(it.organizationId, call)) } ?: ok(emptyList<Any>())
            call.method == "GET" && path == "v1/providers" ->
                store.organizations[call.query["organizationId"]]?.let { ok(providersOf(it.id, call)) } ?: notFound()
            call.method == "GET" && path == "v1/urls" ->
                store.organization(call.query["slug"].orEmpty())?.let { ok(providersOf(it.id, call)) } ?: notFound()
            call.method == "GET" && s.size == 4 && s[0] == "v2" && s[1] == "organizations" && s[3] == "login-guidelines" ->
                store.organization(s[2])?.let { ok(mapOf("id" to it.id, "name" to it.name, "slug" to it.slug)) } ?: notFound()
            call.method == "POST" && path == "v1/login/email" -> loginByEmail(call)
            call.method == "GET" && path == "v1/login" -> loginByProvider(call)
            call.method == "GET" && path == "v1/get-token" -> tokenFromSession(call)
            call.method == "GET" && s.size == 3 && s[0] == "v1" && s[1] == "otp" -> loginByOtp(call, s[2])
            // A social network's authorisation page (no token: the web view shows it): it sends the
            // browser back to redirect_uri at once with a code, and links a cancel that sends it
            // back with the network's error.
            call.method == "GET" && s.size == 4 && s[0] == "v1" && s[1] == "social-networks" && s[3] == "authorize" -> {
                val back = call.query["redirect_uri"].orEmpty()
                val state = call.query["state"].orEmpty()
                val approve = "$back?code=$state&state=$state"
                val cancel = "$back?error=access_denied&error_description=" +
                    java.net.URLEncoder.encode("You cancelled the authorisation.", "UTF-8") + "&state=$state"
                Reply(200, Html(
                    "<html><head><meta http-equiv=\"refresh\" content=\"0; url=$approve\"></head><body>" +
                        "<a id=\"approve\" href=\"$approve\">Authorise</a> <a id=\"cancel\" href=\"$cancel\">Cancel</a></body></html>",
                ))
            }
            // Everything else needs a token.
            else -> {
                val grant = grantOf(call) ?: return if (known(call)) error(401, "Your session has ended. Please sign in again.") else notFound()
                authenticated(call, grant)
            }
        }
    }

    private fun known(call: Call): Boolean = authenticatedRoute(call) != null

    private fun authenticated(call: Call, grant: Grant): Reply =
        authenticatedRoute(call)?.invoke(grant) ?: notFound()

    /**
     * The handler of an endpoint that needs a token, or null for a path the stand-in doesn't know.
     */
    private fun authenticatedRoute(call: Call): ((Grant) -> Reply)? {
        val s = call.segments
        val path = s.joinToString("/")
        val orgUser = s.size >= 5 && s[0] == "v2" && s[1] == "organizations" && s[3] == "users"
        return when {
            call.method == "GET" && path == "v1/chat/token" -> { grant ->
                ok(mapOf("token" to "chat.${grant.userId}.${UUID.randomUUID()}"))
            }
            // Registering the device for push notifications (body pushToken, language,
            // userDeviceName, installationId), and unregistering it (deviceId, the installation id).
            call.method == "POST" && path == "v1/user/device/register" -> { grant ->
                val body = call.jsonBody()
                val installationId = body?.get("installationId") as? String
                val pushToken = body?.get("pushToken") as? String
                if (installationId.isNullOrBlank() || pushToken.isNullOrBlank()) {
                    error(400, "The device needs an installation id and a push token.")
                } else {
                    store.devices.computeIfAbsent(grant.userId) { ConcurrentHashMap() }[installationId] =
                        Device(installationId, pushToken, body["language"] as? String, body["userDeviceName"] as? String)
                    Reply(204, null)
                }
            }
            call.method == "DELETE" && path == "v1/user/device/unregister" -> { grant ->
                if (store.devices[grant.userId]?.remove(call.query["deviceId"]) == null) notFound() else Reply(204, null)
            }
            // A page of the user's notifications (body unreadOnly, cursor: the index to start at,
            // pageSize), newest first, each read unless in unreadNotificationIds.
            call.method == "POST" && path == "v1/notification/list" -> { grant ->
                val body = call.jsonBody()
                val unread = store.unreadNotificationIds[grant.userId].orEmpty()
                val all = store.notifications[grant.userId].orEmpty()
                    .filter { body?.get("unreadOnly") != true || it.id in unread }
                val from = (body?.get("cursor") as? String)?.toIntOrNull() ?: 0
                val size = (body?.get("pageSize") as? Number)?.toInt() ?: 20
                val page = all.drop(from).take(size)
                ok(mapOf(
                    "items" to page.map { n ->
                        mapOf(
                            "id" to n.id, "type" to n.type, "entityId" to n.entityId, "parentId" to n.parentId,
                            "title" to n.title, "text" to n.text, "date" to n.date, "read" to (n.id !in unread),
                        )
                    },
                    "nextCursor" to (from + size).takeIf { it < all.size }?.toString(),
                ))
            }
            // Marking notifications unread (body ids).
            call.method == "POST" && path == "v1/notification/setUnread" -> { grant ->
                val body = call.jsonBody()
                val unread = store.unreadNotificationIds.computeIfAbsent(grant.userId) { ConcurrentHashMap.newKeySet() }
                unread.addAll((body?.get("ids") as? List<*>).orEmpty().filterIsInstance<String>())
                store.unreadNotifications[grant.userId] = unread.size
                ok(mapOf("notification" to null))
            }
            // Deleting one notification (uid), or all of them.
            call.method == "DELETE" && path == "v1/notification/delete" -> { grant ->
                val uid = call.query["uid"]
                if (store.notifications[grant.userId]?.removeIf { it.id == uid } != true) {
                    notFound()
                } else {
                    store.unreadNotificationIds[grant.userId]?.remove(uid)
                    store.unreadNotifications[grant.userId] = store.unreadNotificationIds[grant.userId]?.size ?: 0
                    Reply(204, null)
                }
            }
            call.method == "DELETE" && path == "v1/notification/deleteAll" -> { grant ->
                store.notifications[grant.userId]?.clear()
                store.unreadNotificationIds[grant.userId]?.clear()
                store.unreadNotifications[grant.userId] = 0
                Reply(204, null)
            }
            call.method == "GET" && path == "v1/notification/countUnread" -> { grant ->
                ok(mapOf("count" to (store.unreadNotifications[grant.userId] ?: 0)))
            }
            call.method == "POST" && path == "v1/notification/setAllAsRead" -> { grant ->
                store.unreadNotifications[grant.userId] = 0
                store.unreadNotificationIds[grant.userId]?.clear()
                ok(mapOf("count" to 0))
            }
            // Marking notifications read (body ids); those already read stay read.
            call.method == "POST" && path == "v1/notification/setRead" -> { grant ->
                val body = call.jsonBody()
                val ids = (body?.get("ids") as? List<*>).orEmpty().filterIsInstance<String>()
                if (ids.isEmpty()) {
                    error(400, "Say which notifications to mark read.")
                } else {
                    val unread = store.unreadNotificationIds.computeIfAbsent(grant.userId) { ConcurrentHashMap.newKeySet() }
                    unread.removeAll(ids.toSet())
                    store.unreadNotifications[grant.userId] = unread.size
                    ok(mapOf("notification" to mapOf("id" to ids.first())))
                }
            }
            call.method == "GET" && s.size == 6 && s[0] == "v2" && s[1] == "organizations" && s[3] == "map" &&
                s[4] == "navigations" && s[5] == "mobile-navigation" -> { grant ->
                inOrganization(grant, s[2]) {
                    ok(mapOf("items" to store.navigations[s[2]].orEmpty().map { (id, title, url) ->
                        mapOf("id" to id, "title" to title, "url" to call.base + url)
                    }))
                }
            }
            call.method == "GET" && orgUser && s.size == 6 && s[5] == "profile" -> { grant ->
                inOrganization(grant, s[2]) {
                    val user = store.users[if (s[4] == "me") grant.userId else s[4]]
                    if (user == null || user.organizationId != s[2]) notFound() else ok(profileOf(user))
                }
            }
            // The items one saved, each with the title of what was saved: those of the types in
            // resourceType or resourceTypeIn and of the resourceId asked for, a page from the index
            // in cursor of maxResults; saving one (body resourceId, resourceType) and deleting one
            // by its id.
            orgUser && s.size in 6..7 && s[5] == "saved-items" -> { grant ->
                inOrganization(grant, s[2]) {
                    if (s[4] != grant.userId && s[4] != "me") {
                        error(403, "You can only see your own saved items.")
                    } else {
                        savedItems(call, grant.userId, s.getOrNull(6))
                    }
                }
            }
            // The items of the caller's enrollments, by due date, of the status and holding the
            // query asked for, a page from the index in cursor of maxResults.
            call.method == "GET" && orgUser && s[4] == "me" && s.size == 6 && s[5] == "enrollment-items" -> { grant ->
                inOrganization(grant, s[2]) {
                    val query = call.query["query"]?.lowercase()
                    val all = store.enrollments.values.filter { it.userId == grant.userId }.sortedBy { it.dueDate ?: "~" }
                        .flatMap { enrollment ->
                            val journey = store.journeys[enrollment.journeyId]?.takeIf { it.organizationId == s[2] }
                            journey?.items.orEmpty().map { enrollmentItemOf(enrollment, journey!!, it) }
                        }
                        .filter { item -> call.query["status"]?.let { it == item["status"] } ?: true }
                        .filter { item -> query == null || "${item["title"]} ${item["description"]}".lowercase().contains(query) }
                    val from = call.query["cursor"]?.toIntOrNull() ?: 0
                    val to = minOf(all.size, from + (call.query["maxResults"]?.toIntOrNull() ?: 20))
                    ok(mapOf("items" to all.subList(minOf(from, to), to), "nextCursor" to to.takeIf { it < all.size }?.toString()))
                }
            }
            // Connecting a social network: the authorisation answers 302 to the network's page
            // (above), which sends the browser back to the callback; the callback with the code
            // the page gave connects the network for the caller.
            call.method == "GET" && s.size == 7 && s[0] == "v2" && s[1] == "organizations" && s[3] == "social-advocacy" &&
                s[4] == "social-network" && s[5] == "oauth-authorize" -> { grant ->
                inOrganization(grant, s[2]) {
                    if (s[6] !in SOCIAL_NETWORKS) notFound() else {
                        val state = UUID.randomUUID().toString()
                        store.socialAuthorizations[state] = grant.userId to s[6]
                        val back = "${call.base}/v2/organizations/${s[2]}/social-advocacy/social-network/oauth-callback/${s[6]}"
                        Reply(302, null, mapOf("Location" to "${call.base}/v1/social-networks/${s[6]}/authorize?state=$state&redirect_uri=$back"))
                    }
                }
            }
            call.method == "GET" && s.size == 7 && s[0] == "v2" && s[1] == "organizations" && s[3] == "social-advocacy" &&
                s[4] == "social-network" && s[5] == "oauth-callback" -> { grant ->
                inOrganization(grant, s[2]) {
                    if (store.socialAuthorizations.remove(call.query["code"]) != (grant.userId to s[6])) {
                        error(400, "This authorisation has expired. Please try again.")
                    } else {
                        store.socialConnections.computeIfAbsent(grant.userId) { ConcurrentHashMap.newKeySet() }.add(s[6])
                        ok(mapOf("socialNetworkId" to s[6], "connected" to true))
                    }
                }
            }
            // One item of the caller's enrollment, by the enrollment's id or the journey's, and
            // recording that its resource was opened (the item is then IN_PROGRESS unless COMPLETED).
            orgUser && s[4] == "me" && s.size in 9..10 && (s[5] == "enrollments" || s[5] == "journeys") && s[7] == "items" -> { grant ->
                inOrganization(grant, s[2]) {
                    val enrollment = store.enrollments.values.firstOrNull {
                        it.userId == grant.userId && (if (s[5] == "enrollments") it.id else it.journeyId) == s[6]
                    }
                    val journey = enrollment?.let { store.journeys[it.journeyId] }?.takeIf { it.organizationId == s[2] }
                    val item = journey?.items?.firstOrNull { it.id == s.getOrNull(8) }
                    when {
                        enrollment == null || journey == null || item == null -> notFound()
                        call.method == "GET" && s.size == 9 -> ok(enrollmentItemOf(enrollment, journey, item))
                        call.method == "POST" && s.size == 10 && s[9] == "opened" && s[5] == "enrollments" -> {
                            if (enrollment.statuses[item.id] != "COMPLETED") enrollment.statuses[item.id] = "IN_PROGRESS"
                            ok(enrollmentItemOf(enrollment, journey, item))
                        }
                        else -> notFound()
                    }
                }
            }
            call.method == "GET" && orgUser && s.size == 6 && s[5] == "mobile-configurations" -> { grant ->
                inOrganization(grant, s[2]) {
                    val configuration = store.configurations["${s[2]}/${call.query["packageName"]}"].orEmpty()
                    ok(mapOf("items" to configuration.map { (key, value) -> mapOf("key" to key, "value" to value) }))
                }
            }
            // The organisation's mobile apps of the package names asked for (packageNames, repeated).
            call.method == "GET" && s.size == 4 && s[0] == "v2" && s[1] == "organizations" && s[3] == "mobile-apps" -> { grant ->
                inOrganization(grant, s[2]) {
                    val names = call.exchange.requestURI.rawQuery.orEmpty().split("&")
                        .filter { it.startsWith("packageNames=") }.map { URLDecoder.decode(it.substringAfter("="), "UTF-8") }
                    ok(mapOf("items" to names.mapNotNull { store.mobileApps["${s[2]}/$it"] }))
                }
            }
            // The organisation's events of the ids asked for (ids, comma-separated; an event is an event
            // post, by its id), each with the caller's registration status (UNANSWERED until they set one).
            call.method == "GET" && s.size == 4 && s[0] == "v2" && s[1] == "organizations" && s[3] == "events" -> { grant ->
                inOrganization(grant, s[2]) {
                    val events = call.query["ids"].orEmpty().split(',').mapNotNull { postIn(grant, it.trim()) }.filter { it.type == "EVENT" }
                    ok(mapOf("items" to events.map {
                        mapOf("id" to it.id, "registrationStatus" to (store.eventRegistrations[it.id]?.get(grant.userId) ?: "UNANSWERED"))
                    }))
                }
            }
            // The caller registers for an event (registrationStatus GOING) or unregisters (NOT_GOING); an
            // event that has ended takes no more registrations.
            call.method == "POST" && s.size == 6 && s[0] == "v2" && s[1] == "organizations" && s[3] == "events" &&
                s[5] == "self-registration" -> { grant ->
                inOrganization(grant, s[2]) {
                    val event = postIn(grant, s[4])?.takeIf { it.type == "EVENT" }
                    val status = call.query["registrationStatus"]?.takeIf { it == "GOING" || it == "NOT_GOING" }
                    when {
                        event == null -> notFound()
                        status == null -> error(400, "Unknown registration status.")
                        (event.eventEndDate ?: Long.MAX_VALUE) < System.currentTimeMillis() -> error(400, "This event has ended, so registration is closed.")
                        else -> {
                            store.eventRegistrations.computeIfAbsent(event.id) { ConcurrentHashMap() }[grant.userId] = status
                            Reply(204, null)
                        }
                    }
                }
            }
            call.method == "POST" && s.size == 5 && s[0] == "v2" && s[1] == "organizations" && s[3] == "analytics" &&
                s[4] == "events" -> { grant ->
                inOrganization(grant, s[2]) {
                    val batch = call.jsonBody() as Map<String, Any?>
                    store.analyticsBatches.computeIfAbsent(s[2]) { CopyOnWriteArrayList() }.add(batch)
                    Reply(204, null)
                }
            }
            call.method == "POST" && s.size == 6 && s[0] == "v2" && s[1] == "organizations" && s[3] == "search" &&
                s[4] == "analytics" && s[5] == "events" -> { grant ->
                inOrganization(grant, s[2]) {
                    @Suppress("UNCHECKED_CAST")
                    val events = (call.jsonBody() as Map<String, Any?>)["events"] as? List<Map<String, Any?>>
                    store.searchAnalytics.computeIfAbsent(s[2]) { CopyOnWriteArrayList() }.addAll(events.orEmpty())
                    Reply(204, null)
                }
            }
            // The global search: the organisation's communities, posts, comments, people and content
            // pages whose text holds the query (case and accents ignored), of the types the app says
            // it shows.
            call.method == "POST" && path == "v1/omnisearch/search" -> { grant -> search(call, grant) }
            // A web address's preview (linkPreview), 404 without one.
            call.method == "GET" && path == "v1/misc/urlinfo" -> { grant ->
                linkPreview(call.query["url"].orEmpty(), grant)?.let { ok(it) } ?: error(404, "No preview was found for this address.")
            }
            call.method == "POST" && orgUser && s.size == 7 && s[5] == "qr-code" && s[6] == "otp" -> { grant ->
                inOrganization(grant, s[2]) {
                    if (s[4] != grant.userId && s[4] != "me") {
                        error(403, "You can only make a code for yourself.")
                    } else {
                        val code = (0 until 6).joinToString("") { random.nextInt(10).toString() }
                        val expiresAt = System.currentTimeMillis() + OTP_LIFETIME_MILLIS
                        store.otps[code] = Otp(grant, expiresAt)
                        ok(mapOf("otp" to code, "expiresAt" to expiresAt))
                    }
                }
            }
            // Communities: a page of the organisation's, or of those one follows, by title;
            // following and unfollowing one.
            call.method == "POST" && (path == "v1/community/list" || path == "v1/community/searchForPosting" ||
                path == "v1/community/searchForSharing") -> { grant -> communityPage(call, grant) }
            call.method == "GET" && path == "v1/community/get" -> { grant ->
                store.communities[call.query["uid"]]?.takeIf { it.organizationId == grant.organizationId }
                    ?.let { ok(communityOf(it, grant)) } ?: notFound()
            }
            s.size == 4 && s[0] == "v1" && s[1] == "community" &&
                ((call.method == "POST" && s[3] == "follow") || (call.method == "DELETE" && s[3] == "unfollow")) -> { grant ->
                val community = store.communities[s[2]]?.takeIf { it.organizationId == grant.organizationId }
                if (community == null) {
                    notFound()
                } else {
                    val followed = store.follows.computeIfAbsent(grant.userId) { ConcurrentHashMap.newKeySet() }
                    if (s[3] == "follow") followed.add(community.id) else followed.remove(community.id)
                    Reply(204, null)
                }
            }
            call.method == "POST" && (path == "v1/community/notifications/enable" ||
                path == "v1/community/notifications/disable") -> { grant ->
                val body = call.jsonBody()
                val community = store.communities[body?.get("communityId") as? String]
                    ?.takeIf { it.organizationId == grant.organizationId }
                if (community == null) {
                    notFound()
                } else {
                    val notified = store.notifiedCommunities.computeIfAbsent(grant.userId) { ConcurrentHashMap.newKeySet() }
                    if (s[3] == "enable") notified.add(community.id) else notified.remove(community.id)
                    Reply(204, null)
                }
            }
            // Asking to join a closed community: the request waits for the community's answer.
            call.method == "POST" && path == "v1/community/request/save" -> { grant ->
                val body = call.jsonBody()
                val community = store.communities[body?.get("communityId") as? String]
                    ?.takeIf { it.organizationId == grant.organizationId }
                if (community == null) {
                    notFound()
                } else {
                    store.accessRequests.computeIfAbsent(community.id) { ConcurrentHashMap() }.putIfAbsent(grant.userId, "PENDING")
                    Reply(204, null)
                }
            }
            // One content page of the organisation, by id: in the language asked for (lang), else the
            // first of the reader's (Accept-Language) it is written in, else its own.
            call.method == "GET" && path == "v1/content/get" -> { grant ->
                store.contents[call.query["uid"]]?.takeIf { it.organizationId == grant.organizationId }?.let { content ->
                    val langs = listOf(content.lang) + content.versions.keys
                    val accepted = call.exchange.requestHeaders.getFirst("Accept-Language").orEmpty().split(',')
                        .map { it.substringBefore(';').trim().substringBefore('-') }
                    val lang = call.query["lang"]?.takeIf { it in langs } ?: accepted.firstOrNull { it in langs } ?: content.lang
                    val (title, text) = content.versions[lang] ?: (content.title to content.text)
                    ok(mapOf(
                        "uid" to content.id, "type" to content.type, "title" to title, "text" to text, "lang" to lang,
                        "url" to "https://northwind.example/content/${content.id}",
                        "renderingType" to content.renderingType, "externalLink" to content.externalLink,
                        "liked" to (grant.userId in store.likes[content.id].orEmpty()), "likes" to store.likes[content.id].orEmpty().size,
                        "langs" to langs, "widgets" to content.widgets.map {
                            mapOf("id" to it.id, "type" to it.type, "title" to it.title, "url" to it.url, "videoId" to it.videoId)
                        },
                    ))
                } ?: notFound()
            }
            // A text of one of the organisation's content pages, in another of the page's languages.
            call.method == "POST" && path == "v1/translate/get" -> { grant ->
                val body = call.jsonBody()
                val text = body?.get("text") as? String
                val target = body?.get("targetLang") as? String
                store.contents.values.filter { it.organizationId == grant.organizationId }.firstNotNullOfOrNull { content ->
                    val texts = content.versions.mapValues { it.value.second } + (content.lang to content.text)
                    texts[target]?.takeIf { text in texts.values }
                }?.let { ok(mapOf("text" to it, "lang" to target)) }
                    // A post's or comment's text: the same text, marked with the language after its leading tags.
                    ?: text?.takeIf { t -> target != null && postTextsOf(grant).any { it in t } }
                        ?.let { ok(mapOf("text" to it.replace(Regex("^(<[^>]+>)*"), "$0[$target] "), "lang" to target)) }
                    ?: error(422, "This text can't be translated into that language.")
            }
            // Whether the caller acknowledged a content page's mandatory read, and acknowledging it.
            s.size == 7 && s[0] == "v2" && s[1] == "organizations" && s[3] == "contents" && s[5] == "acknowledge-reads" &&
                s[6] == "me" && (call.method == "GET" || call.method == "PUT") -> { grant ->
                val reads = store.acknowledgedReads[s[4]]?.takeIf { s[2] == grant.organizationId && store.contents[s[4]]?.organizationId == s[2] }
                if (reads == null) {
                    notFound()
                } else {
                    if (call.method == "PUT") reads.putIfAbsent(grant.userId, java.time.Instant.now().toString())
                    ok(mapOf("acknowledged" to (grant.userId in reads), "acknowledgedAt" to reads[grant.userId]))
                }
            }
            // One link list of a content page of the organisation, by the page's id and its own.
            call.method == "GET" && path == "v1/content/widgets/get" -> { grant ->
                store.userWidgets[call.query["widgetId"]]
                    ?.takeIf { it.contentId == call.query["uid"] && store.contents[it.contentId]?.organizationId == grant.organizationId }
                    ?.let { widget ->
                        ok(mapOf("id" to widget.id, "title" to widget.title, "users" to widget.userIds.mapNotNull { store.users[it] }
                            .map { mapOf("id" to it.id, "fullName" to "${it.firstName} ${it.lastName}") }))
                    } ?: store.linkWidgets[call.query["widgetId"]]
                    ?.takeIf { it.contentId == call.query["uid"] && store.contents[it.contentId]?.organizationId == grant.organizationId }
                    ?.let { widget ->
                        ok(mapOf("id" to widget.id, "title" to widget.title, "links" to widget.links.map { mapOf("title" to it.title, "url" to it.url) }))
                    } ?: notFound()
            }
            // A page of an image gallery's pictures or a file list's files (body contentId, widgetId,
            // cursor the index to start from, maxResults); each file at its v1/widget/media address.
            call.method == "POST" && (path == "v1/widget/image_gallery/list" || path == "v1/widget/files/list") -> { grant ->
                val body = call.jsonBody()
                store.mediaWidgets[body?.get("widgetId") as? String]
                    ?.takeIf { it.contentId == body?.get("contentId") && store.contents[it.contentId]?.organizationId == grant.organizationId }
                    ?.let { widget ->
                        val from = (body?.get("cursor") as? String)?.toIntOrNull() ?: 0
                        val to = minOf(widget.items.size, from + ((body?.get("maxResults") as? Number)?.toInt() ?: 20))
                        ok(mapOf(
                            "items" to widget.items.subList(minOf(from, to), to).map {
                                mapOf("id" to it.id, "title" to it.title, "url" to "${call.base}/v1/widget/media/${it.id}", "mimeType" to it.mimeType,
                                    "fileName" to it.fileName, "size" to it.size, "updatedAt" to it.updatedAt)
                            },
                            "cursor" to to.takeIf { it < widget.items.size }?.toString(),
                        ))
                    } ?: notFound()
            }
            // The video from elsewhere of a content page's video widget.
            call.method == "GET" && path == "v1/widget/video/get" -> { grant ->
                store.videoWidgets[call.query["widgetId"]]
                    ?.takeIf { it.contentId == call.query["contentId"] && store.contents[it.contentId]?.organizationId == grant.organizationId }
                    ?.let { ok(mapOf("videos" to listOf(mapOf("title" to it.title, "url" to it.url, "thumbnail" to it.thumbnail)))) }
                    ?: notFound()
            }
            // A media's permalink, which the app's image loader asks for with its token: an upload or a
            // library file, named by its id or by its file's path (/upload/{id}, /library/{id}).
            call.method == "GET" && s.size == 6 && s[0] == "v2" && s[1] == "organizations" && s[3] == "medias" && s[5] == "permalink" -> { grant ->
                inOrganization(grant, s[2]) { media(s[4].substringAfterLast('/'))?.let { Reply(200, it) } ?: notFound() }
            }
            // The media library: the organisation's categories, and a category's files (as media,
            // their folder in docPath), only images or videos when documentType says so.
            call.method == "GET" && path == "v1/media/categories" -> { grant ->
                ok(mapOf("items" to store.mediaCategories.values.filter { it.organizationId == grant.organizationId }
                    .sortedBy { it.name }.map { mapOf("id" to it.id, "name" to it.name) }))
            }
            call.method == "GET" && s.size == 5 && path.startsWith("v1/media/categories/") && s[4] == "media" -> { grant ->
                val kind = when (call.query["documentType"]) { "IMAGES" -> "image/"; "VIDEO" -> "video/"; else -> "" }
                store.mediaCategories[s[3]]?.takeIf { it.organizationId == grant.organizationId }?.let { category ->
                    ok(mapOf("items" to store.libraryFiles.values
                        .filter { it.categoryId == category.id && it.mimeType.startsWith(kind) }.sortedBy { it.fileName }
                        .map {
                            mapOf(
                                "id" to it.id, "title" to it.fileName, "docPath" to it.folder, "documentKind" to "MEDIA",
                                "description" to mapOf("en" to it.fileName),
                                "files" to listOf(mapOf(
                                    "path" to "/library/${it.id}", "language" to "en", "mimeType" to it.mimeType,
                                    "url" to "${call.base}/v1/media/${it.id}", "fileName" to it.fileName,
                                )),
                            )
                        }))
                } ?: notFound()
            }
            call.method == "POST" && path == "v1/media" -> { _ ->
                val id = "media-${UUID.randomUUID()}"
                store.media[id] = fileOf(call)
                ok(mapOf("items" to listOf(mapOf("id" to id, "url" to "${call.base}/v1/media/$id"))))
            }
            // Where to upload a file (body formatName, name, overrideName, parentPath, path): a new
            // media id, and the address its bytes go to as the raw body of a PUT.
            call.method == "POST" && path == "v1/media/upload-url" -> { _ ->
                val body = call.jsonBody()
                val name = body?.get("name") as? String
                if (name.isNullOrBlank()) {
                    error(400, "The file has no name.")
                } else {
                    val id = "media-${UUID.randomUUID()}"
                    store.mediaNames[id] = name
                    ok(mapOf(
                        "mediaId" to id, "url" to "${call.base}/v1/media/upload/$id", "httpMethod" to "PUT",
                        "formDataField" to "BINARY", "headers" to mapOf("X-Calvinor-File-Name" to name),
                    ))
                }
            }
            call.method == "PUT" && s.size == 4 && path.startsWith("v1/media/upload/") && store.mediaNames.containsKey(s[3]) -> { _ ->
                store.media[s[3]] = fileOf(call)
                store.mediaProcessing[s[3]] = store.mediaProcessingReads
                ok(mapOf("id" to s[3]))
            }
            // An uploaded media, by the path naming it (body mediaId, ".../resource={id}"); while it
            // is being processed, 404 with a message.
            call.method == "POST" && path == "v1/media/get" -> { _ ->
                val body = call.jsonBody()
                val id = (body?.get("mediaId") as? String)?.substringAfterLast("resource=")
                val bytes = id?.let { store.media[it] }
                val library = id?.let { store.libraryFiles[it] }
                when {
                    // A file of the media library, as its category lists it.
                    bytes == null && library != null -> ok(mapOf(
                        "id" to library.id, "title" to library.fileName, "documentKind" to "MEDIA",
                        "files" to listOf(mapOf("path" to "/library/${library.id}", "language" to "en", "mimeType" to library.mimeType,
                            "url" to "${call.base}/v1/media/${library.id}", "fileName" to library.fileName)),
                    ))
                    id == null || bytes == null -> notFound()
                    (store.mediaProcessing[id] ?: 0) > 0 -> {
                        store.mediaProcessing.merge(id, -1, Int::plus)
                        error(404, "The file is still being processed.")
                    }
                    else -> ok(mapOf(
                        "id" to id, "title" to store.mediaNames[id], "documentKind" to "MEDIA",
                        "files" to listOf(mapOf(
                            "path" to "/upload/$id", "size" to bytes.size, "language" to "en",
                            "url" to "${call.base}/v1/media/$id", "fileName" to store.mediaNames[id],
                        )),
                    ))
                }
            }
            // Reporting a resource of the organisation (body resourceType, resourceId, reason); a
            // reported user must be of the organisation.
            call.method == "POST" && s.size == 4 && s[0] == "v2" && s[1] == "organizations" &&
                s[3] == "reported-resources" -> { grant ->
                inOrganization(grant, s[2]) {
                    val body = call.jsonBody()
                    val type = body?.get("resourceType") as? String
                    val id = body?.get("resourceId") as? String
                    when {
                        type.isNullOrBlank() || id.isNullOrBlank() || (body["reason"] as? String).isNullOrBlank() ->
                            error(400, "A report needs what is reported and why.")
                        type == "USER" && store.users[id]?.organizationId != s[2] -> notFound()
                        else -> {
                            store.reports.add(mapOf("organizationId" to s[2], "reporterId" to grant.userId, "body" to body))
                            Reply(204, null)
                        }
                    }
                }
            }
            // The latest report made about a resource of the organisation (by id, of the resourceType
            // asked): what was reported (with the text of a post or comment), why, and who reported it.
            call.method == "GET" && s.size == 5 && s[0] == "v2" && s[1] == "organizations" &&
                s[3] == "reported-resources" -> { grant ->
                inOrganization(grant, s[2]) {
                    @Suppress("UNCHECKED_CAST")
                    val report = store.reports.lastOrNull {
                        val body = it["body"] as Map<String, Any?>
                        it["organizationId"] == s[2] && body["resourceId"] == s[4] && body["resourceType"] == call.query["resourceType"]
                    }
                    if (report == null) {
                        error(404, "No report was found for this content.")
                    } else {
                        @Suppress("UNCHECKED_CAST")
                        val body = report["body"] as Map<String, Any?>
                        val text = when (body["resourceType"]) {
                            "POST" -> store.posts[s[4]]?.text
                            "COMMENT" -> store.comments[s[4]]?.text
                            else -> null
                        }
                        ok(mapOf(
                            "resourceType" to body["resourceType"], "resourceId" to s[4], "resourceText" to text,
                            "reason" to body["reason"],
                            "reporterName" to store.users[report["reporterId"]]?.let { "${it.firstName} ${it.lastName}" },
                        ))
                    }
                }
            }
            // Extensions: one installed in the organisation, and running its micro-app.
            call.method == "GET" && s.size == 5 && s[0] == "v2" && s[1] == "organizations" &&
                s[3] == "installed-extensions" -> { grant ->
                inOrganization(grant, s[2]) { store.installedExtensions["${s[2]}/${s[4]}"]?.let { ok(it) } ?: notFound() }
            }
            call.method == "POST" && s.size == 7 && s[0] == "v2" && s[1] == "organizations" && s[3] == "extensions" &&
                s[5] == "microapp" && s[6] == "runs" -> { grant ->
                inOrganization(grant, s[2]) {
                    if (store.installedExtensions["${s[2]}/${s[4]}"] == null) {
                        notFound()
                    } else {
                        val body = call.jsonBody() as Map<String, Any?>
                        val run = mapOf(
                            "id" to UUID.randomUUID().toString(), "organizationId" to s[2], "appId" to s[4],
                            "userId" to grant.userId, "body" to body,
                        )
                        store.microAppRuns.add(run)
                        ok(mapOf("id" to run["id"], "appId" to s[4], "status" to "accepted"))
                    }
                }
            }
            // Spaces (the communities as the space screen shows them): one by id, or by its slug
            // (its name in lower case) and its site's (the organisation's slug); the items of one
            // kind in it; the posts pinned to it.
            call.method == "GET" && s.size == 5 && s[0] == "v2" && s[1] == "organizations" && s[3] == "spaces" -> { grant ->
                inOrganization(grant, s[2]) {
                    store.communities[s[4]]?.takeIf { it.organizationId == s[2] }?.let { ok(spaceOf(it, grant)) } ?: notFound()
                }
            }
            call.method == "GET" && s.size == 7 && s[0] == "v2" && s[1] == "organizations" && s[3] == "sites" &&
                s[5] == "spaces" -> { grant ->
                inOrganization(grant, s[2]) {
                    store.communities.values
                        .firstOrNull { it.organizationId == s[2] && it.name.lowercase(Locale.ROOT) == s[6] }
                        ?.takeIf { store.organizations[s[2]]?.slug == s[4] }
                        ?.let { ok(spaceOf(it, grant)) } ?: notFound()
                }
            }
            // Whether the caller may see a space (as shared by `sharedBy`): allowed, or gone with why.
            call.method == "GET" && s.size == 6 && s[0] == "v2" && s[1] == "organizations" && s[3] == "spaces" &&
                s[5] == "access" -> { grant ->
                inOrganization(grant, s[2]) {
                    store.communities[s[4]]?.takeIf { it.organizationId == s[2] }?.let {
                        if (it.id in store.removedSpaces) error(410, "This space has been removed.")
                        else ok(mapOf("access" to "ALLOWED"))
                    } ?: notFound()
                }
            }
            // A space's status, by id or by its site's and its slugs: ready, or gone with why.
            call.method == "GET" && s.size in setOf(6, 8) && s[0] == "v2" && s[1] == "organizations" &&
                s[3] == (if (s.size == 6) "spaces" else "sites") && s.last() == "status" -> { grant ->
                inOrganization(grant, s[2]) {
                    store.communities.values.firstOrNull {
                        it.organizationId == s[2] &&
                            if (s.size == 6) it.id == s[4] else it.name.lowercase(Locale.ROOT) == s[6]
                    }?.let {
                        if (it.id in store.removedSpaces) error(410, "This space has been removed.")
                        else ok(mapOf("status" to "READY"))
                    } ?: notFound()
                }
            }
            call.method == "GET" && s.size == 6 && s[0] == "v2" && s[1] == "organizations" && s[3] == "spaces" &&
                s[5] == "items" -> { grant ->
                inOrganization(grant, s[2]) {
                    store.communities[s[4]]?.takeIf { it.organizationId == s[2] }
                        ?.let { ok(mapOf("items" to spaceItems(it, call.query["type"], call))) } ?: notFound()
                }
            }
            call.method == "GET" && s.size == 6 && s[0] == "v2" && s[1] == "organizations" && s[3] == "spaces" &&
                s[5] == "pinned" -> { grant ->
                inOrganization(grant, s[2]) {
                    if (store.pinnedFailures > 0) {
                        store.pinnedFailures--
                        error(503, "The pinned posts are not available right now.")
                    } else store.communities[s[4]]?.takeIf { it.organizationId == s[2] }?.let { community ->
                        ok(mapOf("items" to store.pinnedPosts[community.id].orEmpty().mapNotNull { store.posts[it] }
                            .map { mapOf("id" to it.id, "title" to it.text, "authorId" to it.authorId) }))
                    } ?: notFound()
                }
            }
            // Pinning a post to a space, or unpinning it (body postId, pinned).
            call.method == "POST" && s.size == 6 && s[0] == "v2" && s[1] == "organizations" && s[3] == "spaces" &&
                s[5] == "pinned" -> { grant ->
                inOrganization(grant, s[2]) {
                    val body = call.jsonBody()
                    val post = store.posts[body?.get("postId") as? String]?.takeIf { it.communityId == s[4] }
                    if (post == null) notFound() else {
                        val pinned = store.pinnedPosts[s[4]].orEmpty() - post.id
                        store.pinnedPosts[s[4]] = if (body?.get("pinned") == true) listOf(post.id) + pinned else pinned
                        ok(mapOf("pinned" to (body?.get("pinned") == true)))
                    }
                }
            }
            // Posts and comments: one post of the organisation, its comments (a bare list, as the
            // app's converters read them), commenting on it or an article (body content, its id, text, and
            // parent, the comment answered; with uid, the comment whose text it replaces), liking
            // and unliking it.
            call.method == "GET" && path == "v1/community/post/get" -> { grant ->
                postIn(grant, call.query["uid"])?.let { ok(postOf(it, grant)) } ?: notFound()
            }
            // Saving a post (body parentContent, the community, content, type, title, an event's
            // dates, link, the ids of its tags, images, files and video; with uid, the post it
            // replaces): the post as saved, which post/get
            // then gives.
            call.method == "POST" && path == "v1/community/post/save" -> { grant ->
                val body = call.jsonBody()
                val uid = body?.get("uid") as? String
                val edited = uid?.let { postIn(grant, it) }
                val community = store.communities[body?.get("parentContent") as? String]
                    ?.takeIf { it.organizationId == grant.organizationId }
                val text = (body?.get("content") as? String)?.trim().orEmpty()
                when {
                    community == null || (uid != null && edited == null) -> notFound()
                    text.isEmpty() -> error(400, "A post needs some text.")
                    else -> {
                        fun ids(key: String) = (body?.get(key) as? List<*>).orEmpty().filterIsInstance<String>()
                        val post = Post(
                            uid ?: "post-${UUID.randomUUID()}", community.id, edited?.authorId ?: grant.userId, text,
                            publishedAt = edited?.publishedAt ?: java.time.Instant.now().toString(),
                            tags = ids("tags"), images = ids("images"), files = ids("files"),
                            type = body?.get("type") as? String ?: "POST", title = body?.get("title") as? String,
                            eventStartDate = (body?.get("eventStartDate") as? Number)?.toLong(),
                            eventEndDate = (body?.get("eventEndDate") as? Number)?.toLong(),
                            link = body?.get("link") as? String, video = body?.get("video") as? String,
                            videoTitle = body?.get("videoTitle") as? String,
                        )
                        store.posts[post.id] = post
                        ok(postOf(post, grant))
                    }
                }
            }
            // The people who like (or reacted to) a post, or like a comment, by their names.
            call.method == "GET" && path == "v1/content/likers" -> { grant ->
                (postIn(grant, call.query["uid"])?.id ?: commentIn(grant, call.query["uid"])?.id)?.let { id ->
                    ok(store.likes[id].orEmpty().sorted().map { authorOf(it) })
                } ?: notFound()
            }
            call.method == "GET" && path == "v1/comment/list" -> { grant ->
                // A post's comments, or an article's of the organisation.
                (postIn(grant, call.query["content"])?.id
                    ?: store.contents[call.query["content"].orEmpty()]?.takeIf { it.organizationId == grant.organizationId }?.id
                )?.let { id ->
                    ok(store.comments.values.filter { it.postId == id && it.id !in store.hiddenComments }.sortedBy { it.id }.map { commentOf(it, grant) })
                } ?: notFound()
            }
            call.method == "POST" && path == "v1/comment/save" -> { grant ->
                val body = call.jsonBody()
                val content = body?.get("content") as? String
                val postId = postIn(grant, content)?.id
                    ?: store.contents[content.orEmpty()]?.takeIf { it.organizationId == grant.organizationId }?.id
                val text = (body?.get("text") as? String)?.trim().orEmpty()
                when {
                    postId == null -> notFound()
                    text.isEmpty() -> error(400, "A comment needs some text.")
                    else -> {
                        val edited = (body?.get("uid") as? String)?.let { store.comments[it] }?.takeIf { it.postId == postId }
                        val parent = (body?.get("parent") as? String)?.let { store.comments[it] }?.takeIf { it.postId == postId }
                        val comment = Comment(
                            edited?.id ?: "comment-${UUID.randomUUID()}", postId, edited?.authorId ?: grant.userId, text,
                            edited?.parentId ?: parent?.id,
                        )
                        store.comments[comment.id] = comment
                        ok(commentOf(comment, grant))
                    }
                }
            }
            // The organisation's videos, newest first, from `cursor` (the index) up to `maxResults`;
            // with a `context` video, the others (its related videos).
            call.method == "GET" && s.size == 4 && s[0] == "v2" && s[1] == "organizations" && s[3] == "videos" -> { grant ->
                inOrganization(grant, s[2]) {
                    val all = store.videos.values.filter { it.organizationId == s[2] && it.id != call.query["context"] }
                        .sortedByDescending { it.publishedAt }
                    val from = call.query["cursor"]?.toIntOrNull() ?: 0
                    val page = all.drop(from).take(call.query["maxResults"]?.toIntOrNull() ?: all.size)
                    ok(mapOf(
                        "items" to page.map { videoOf(it, call) },
                        "nextCursor" to (from + page.size).takeIf { it < all.size }?.toString(),
                    ))
                }
            }
            // One video of the organisation, by its id or its link's slug, or one uploaded with a post
            // of its communities, by its media id; its media streams from
            // the stand-in (`v1/videos/{id}/stream.mp4`, not served).
            call.method == "GET" && s.size == 5 && s[0] == "v2" && s[1] == "organizations" && s[3] == "videos" -> { grant ->
                inOrganization(grant, s[2]) {
                    (store.videos.values.firstOrNull { (it.id == s[4] || it.slug == s[4]) && it.organizationId == s[2] } ?: postVideo(s[2], s[4]))
                        ?.let { ok(videoOf(it, call)) } ?: notFound()
                }
            }
            // The organisation's app directories (by id, from `cursor`, the index, up to `maxResults`),
            // and the entries of one of them (body `directory`).
            call.method == "GET" && path == "v1/directory/list" -> { grant ->
                val all = store.appDirectories.values.filter { it.organizationId == grant.organizationId }.sortedBy { it.id }
                val from = call.query["cursor"]?.toIntOrNull() ?: 0
                val page = all.drop(from).take(call.query["maxResults"]?.toIntOrNull() ?: all.size)
                ok(mapOf(
                    "items" to page.map { mapOf("id" to it.id, "name" to it.name, "description" to it.description) },
                    "nextCursor" to (from + page.size).takeIf { it < all.size }?.toString(),
                ))
            }
            call.method == "POST" && path == "v1/directory/entry/list" -> { grant ->
                val body = call.jsonBody()
                store.appDirectories[body?.get("directory") as? String]?.takeIf { it.organizationId == grant.organizationId }?.let { directory ->
                    ok(mapOf("items" to store.directoryEntries.filter { it.directoryId == directory.id }.map {
                        mapOf("id" to it.id, "name" to it.name, "type" to it.type, "url" to it.url, "appId" to it.appId)
                    }))
                } ?: notFound()
            }
            call.method == "POST" && (path == "v1/content/like" || path == "v1/content/unlike") -> { grant ->
                // A post, or a content page, of the organisation.
                val id = postIn(grant, call.query["uid"])?.id
                    ?: store.contents[call.query["uid"]]?.takeIf { it.organizationId == grant.organizationId }?.id
                if (id == null) {
                    notFound()
                } else {
                    val likers = store.likes.computeIfAbsent(id) { ConcurrentHashMap.newKeySet() }
                    if (path == "v1/content/like") likers.add(grant.userId) else likers.remove(grant.userId)
                    Reply(204, null)
                }
            }
            // Deleting a post (`?uid=`) with its comments; only its author may.
            call.method == "POST" && path == "v1/community/post/delete" -> { grant ->
                val post = postIn(grant, call.query["uid"])
                when {
                    post == null -> notFound()
                    post.authorId != grant.userId -> error(403, "You can only delete your own posts.")
                    else -> {
                        store.posts.remove(post.id)
                        store.comments.values.removeIf { it.postId == post.id }
                        Reply(204, null)
                    }
                }
            }
            // The home feed: the organisation's one stream, and a page of its posts (or of a feed
            // module's stream, its communities' posts), newest first, with the caller's likes (body
            // stream, cursor, the number of posts before the page, and pageSize).
            call.method == "POST" && path == "v1/stream/list" -> { grant ->
                if (store.streamFailures > 0) {
                    store.streamFailures--
                    error(503, "The feed is not available right now.")
                } else {
                    ok(mapOf("items" to listOf(mapOf("uid" to "stream-${grant.organizationId}", "title" to "Home"))))
                }
            }
            call.method == "POST" && path == "v1/stream/content/list" -> { grant ->
                val body = call.jsonBody()
                val stream = store.streams[body?.get("stream") as? String ?: ""]?.takeIf { it.organizationId == grant.organizationId }
                if (body?.get("stream") != "stream-${grant.organizationId}" && stream == null) {
                    notFound()
                } else {
                    val from = (body!!["cursor"] as? String)?.toIntOrNull() ?: 0
                    val pageSize = (body["pageSize"] as? Number)?.toInt()?.takeIf { it > 0 } ?: 20
                    val posts = store.posts.values.filter { store.communities[it.communityId]?.organizationId == grant.organizationId }
                        .filter { stream == null || it.communityId in stream.communityIds }
                        .sortedWith(compareByDescending<Post> { it.publishedAt }.thenByDescending { it.id })
                    val page = posts.drop(from).take(pageSize)
                    val next = (from + page.size).takeIf { it < posts.size }?.toString()
                    ok(mapOf("items" to page.map { postOf(it, grant) }, "cursor" to next))
                }
            }
            // A reaction on a post or a comment of the organisation (body resourceType, resourceId,
            // reactionType, operation ADD, REMOVE or none to toggle); a post's reaction is its like.
            call.method == "POST" && s.size == 4 && s[0] == "v2" && s[1] == "organizations" && s[3] == "reactions" -> { grant ->
                inOrganization(grant, s[2]) {
                    val body = call.jsonBody()
                    val id = body?.get("resourceId") as? String
                    val kind = body?.get("reactionType") as? String
                    val post = if (body?.get("resourceType") == "POST") postIn(grant, id) else null
                    val comment = store.comments[id.orEmpty()]?.takeIf { body?.get("resourceType") == "COMMENT" && postIn(grant, it.postId) != null }
                    if ((post == null && comment == null) || kind == null) {
                        notFound()
                    } else {
                        val reactions = store.reactions.computeIfAbsent(id!!) { ConcurrentHashMap() }
                        val add = when (body?.get("operation")) {
                            "ADD" -> true
                            "REMOVE" -> false
                            else -> reactions[grant.userId] != kind
                        }
                        if (add) reactions[grant.userId] = kind else reactions.remove(grant.userId)
                        if (post != null) {
                            val likers = store.likes.computeIfAbsent(post.id) { ConcurrentHashMap.newKeySet() }
                            if (add) likers.add(grant.userId) else likers.remove(grant.userId)
                        }
                        Reply(204, null)
                    }
                }
            }
            // Liking and unliking a comment (`?uid=`), kept in store.likes under the comment's id.
            call.method == "POST" && (path == "v1/comment/like" || path == "v1/comment/unlike") -> { grant ->
                commentIn(grant, call.query["uid"])?.let { comment ->
                    val likers = store.likes.computeIfAbsent(comment.id) { ConcurrentHashMap.newKeySet() }
                    if (path == "v1/comment/like") likers.add(grant.userId) else likers.remove(grant.userId)
                    Reply(204, null)
                } ?: notFound()
            }
            // Sharing a post (`?postId=`) to other communities of the organisation (body communities).
            call.method == "POST" && path == "v1/community/post/share" -> { grant ->
                val body = call.jsonBody()
                val post = postIn(grant, call.query["postId"])
                val ids = (body?.get("communities") as? List<*>).orEmpty().map { it.toString() }
                when {
                    post == null -> notFound()
                    ids.isEmpty() || ids.any { store.communities[it]?.organizationId != grant.organizationId } ->
                        error(400, "Choose communities of your organisation to share the post to.")
                    else -> {
                        store.sharedPosts.computeIfAbsent(post.id) { ConcurrentHashMap.newKeySet() }.addAll(ids)
                        ok(postOf(post, grant))
                    }
                }
            }
            // Deleting a comment (`?uid=`), which only its author may; hiding one or showing it again,
            // which only the author of its post may.
            call.method == "POST" && path == "v1/comment/delete" -> { grant ->
                val comment = commentIn(grant, call.query["uid"])
                when {
                    comment == null -> notFound()
                    comment.authorId != grant.userId -> error(403, "You can only delete your own comments.")
                    else -> {
                        store.comments.remove(comment.id)
                        Reply(204, null)
                    }
                }
            }
            call.method == "POST" && (path == "v1/comment/hide" || path == "v1/comment/unhide") -> { grant ->
                markComment(grant, call.query["uid"], store.hiddenComments, path == "v1/comment/hide", "hide its comments")
            }
            // Marking a comment relevant or no longer (`?uid=`), which only the author of its post may.
            call.method == "POST" && (path == "v1/comment/markRelevant" || path == "v1/comment/unmarkRelevant") -> { grant ->
                markComment(grant, call.query["uid"], store.relevantComments, path == "v1/comment/markRelevant", "mark its comments relevant")
            }
            else -> null
        }
    }

    /** Puts the comment [id] in [marks] when [on], takes it out otherwise: only the author of its post may ([what]). */
    private fun markComment(grant: Grant, id: String?, marks: MutableSet<String>, on: Boolean, what: String): Reply {
        val comment = commentIn(grant, id)
        return when {
            comment == null -> notFound()
            store.posts[comment.postId]?.authorId != grant.userId -> error(403, "Only the author of the post can $what.")
            else -> {
                if (on) marks.add(comment.id) else marks.remove(comment.id)
                Reply(204, null)
            }
        }
    }

    /** A comment on a post or an article of the organisation. */
    private fun commentIn(grant: Grant, id: String?): Comment? = store.comments[id.orEmpty()]?.takeIf {
        postIn(grant, it.postId) != null || store.contents[it.postId]?.organizationId == grant.organizationId
    }

    /** A space as the space screen loads it: its tabs, and how the caller follows it. */
    private fun spaceOf(community: Community, grant: Grant): Map<String, Any?> = mapOf(
        "id" to community.id, "slug" to community.name.lowercase(Locale.ROOT), "name" to community.name,
        "followed" to (community.id in store.follows[grant.userId].orEmpty()),
        "notified" to (community.id in store.notifiedCommunities[grant.userId].orEmpty()),
        "enabled" to true, "renderingType" to "SPACE",
        "tabs" to listOf("Homepage", "PostList") + listOfNotNull("DocumentLibrary".takeIf { store.spaceDocuments.any { it.spaceId == community.id } }),
        "privacy" to community.privacy, "membership" to (store.accessRequests[community.id]?.get(grant.userId) ?: "NONE"),
        "tags" to community.tags.map { (id, name) -> mapOf("id" to id, "name" to name) },
    )

    /**
     * The items of a kind in a space: its posts (POST), its home page's micro-apps then its posts
     * (FEED), the documents of its library's top or of the `folder` given, folders first (DOCUMENT),
     * none of any other kind.
     */
    private fun spaceItems(community: Community, type: String?, call: Call): List<Map<String, Any?>> {
        val posts = store.posts.values.filter { it.communityId == community.id }.sortedBy { it.id }.map { post ->
            mapOf("id" to post.id, "type" to "POST", "authorName" to authorOf(post.authorId)["fullName"], "text" to post.text)
        }
        val microApps = store.spaceMicroApps[community.id].orEmpty()
            .map { mapOf("id" to "microapp-$it", "type" to "MICRO_APP", "appId" to it) }
        return when (type) {
            "POST" -> posts
            "FEED" -> microApps + posts
            "DOCUMENT" -> store.spaceDocuments.filter { it.spaceId == community.id && it.folderId == call.query["folder"] }
                .sortedWith(compareBy({ it.mimeType != null }, { it.name })).map {
                    mapOf(
                        "id" to it.id, "type" to "DOCUMENT", "name" to it.name, "isFolder" to (it.mimeType == null),
                        "mimeType" to it.mimeType, "url" to it.mimeType?.let { _ -> "${call.base}/v1/documents/${it.id}" },
                    )
                }
            else -> emptyList()
        }
    }

    /**
     * The file at a GET address the stand-in hands out: an upload or a library file (v1/media/{id}),
     * a content page's picture or file (v1/widget/media/{id}), a space's document (v1/documents/{id})
     * or a video's picture (v1/videos/{id}/thumbnail.jpg). Null for another address or a file the
     * store holds no bytes of.
     */
    private fun servedFile(call: Call): Bytes? {
        val s = call.segments
        if (call.method != "GET" || s.firstOrNull() != "v1") return null
        return when {
            s.size == 3 && s[1] == "media" -> media(s[2])
            s.size == 4 && s[1] == "widget" && s[2] == "media" ->
                store.mediaWidgets.values.flatMap { it.items }.firstOrNull { it.id == s[3] }?.let { seedFile(it.id, it.mimeType) }
            s.size == 3 && s[1] == "documents" -> store.spaceDocuments.firstOrNull { it.id == s[2] }?.mimeType?.let { seedFile(s[2], it) }
            s.size == 4 && s[1] == "videos" && s[3] == "thumbnail.jpg" -> seedFile("${s[2]}/thumbnail.jpg", "image/jpeg")
            else -> null
        }
    }

    /** An upload, typed by its name or else by its first bytes, or a file of the media library. */
    private fun media(id: String): Bytes? = store.media[id]?.let { bytes ->
        val type = store.mediaNames[id]?.let(URLConnection::guessContentTypeFromName)
            ?: URLConnection.guessContentTypeFromStream(bytes.inputStream())
        Bytes(type ?: "application/octet-stream", bytes)
    } ?: store.libraryFiles[id]?.let { seedFile(it.id, it.mimeType) }

    private fun seedFile(id: String, type: String): Bytes? = store.files[id]?.let { Bytes(type, it) }

    /** The post with this id, if it is in a community of the grant's organisation. */
    private fun postIn(grant: Grant, id: String?): Post? =
        store.posts[id.orEmpty()]?.takeIf { store.communities[it.communityId]?.organizationId == grant.organizationId }

    private fun authorOf(id: String): Map<String, Any?> =
        mapOf("uid" to id, "id" to id, "fullName" to store.users[id]?.let { "${it.firstName} ${it.lastName}" }.orEmpty())

    /** The video uploaded with a post of a community of the organisation, titled and described as the post has it; its size and length unknown (0). */
    private fun postVideo(organizationId: String, mediaId: String): Video? =
        store.posts.values.firstOrNull { it.video == mediaId && store.communities[it.communityId]?.organizationId == organizationId }
            ?.let { Video(mediaId, organizationId, mediaId, it.videoTitle.orEmpty(), it.text, it.authorId, 0, 0, 0, it.publishedAt) }

    private fun videoOf(video: Video, call: Call): Map<String, Any?> = mapOf(
        "id" to video.id, "title" to video.title, "description" to video.description,
        "mediaUrl" to "${call.base}/v1/videos/${video.id}/stream.mp4", "width" to video.width, "height" to video.height,
        "duration" to video.duration, "publishedAt" to video.publishedAt, "authorId" to video.authorId,
        "authorName" to store.users[video.authorId]?.let { "${it.firstName} ${it.lastName}" },
        "thumbnail" to mapOf("url" to "${call.base}/v1/videos/${video.id}/thumbnail.jpg", "width" to 320, "height" to 180),
    )

    /** The texts of the posts and comments of the caller's organisation. */
    private fun postTextsOf(grant: Grant): List<String> {
        val posts = store.posts.values.filter { store.communities[it.communityId]?.organizationId == grant.organizationId }
        val ids = posts.map { it.id }.toSet()
        return posts.map { it.text } + store.comments.values.filter { it.postId in ids }.map { it.text }
    }

    /**
     * A web address's preview: one of the organisation's web addresses, by its url; an address of
     * one of its articles (.../content/{id}), videos (.../videos/{id}) or event posts (.../posts/{id},
     * with the event's start and end) is that resource's. Null when there is none.
     */
    private fun linkPreview(url: String, grant: Grant): Map<String, Any?>? {
        val segments = url.substringAfter("://").substringBefore('?').split('/')
        fun after(name: String) = segments.getOrNull(segments.indexOf(name) + 1)?.takeIf { name in segments }
        val article = after("content")?.let { store.contents[it] }
            ?.takeIf { it.organizationId == grant.organizationId && it.type == "ARTICLE" }
        val video = after("videos")?.let { store.videos[it] }?.takeIf { it.organizationId == grant.organizationId }
        val event = after("posts")?.let { store.posts[it] }
            ?.takeIf { it.type == "EVENT" && store.communities[it.communityId]?.organizationId == grant.organizationId }
        return when {
            article != null -> mapOf(
                "url" to url, "title" to article.title, "description" to article.text, "thumbnails" to emptyList<String>(),
                "lang" to article.lang, "resourceType" to "ARTICLE", "resourceId" to article.id, "slug" to article.id,
            )
            video != null -> mapOf(
                "url" to url, "title" to video.title, "description" to video.description, "thumbnails" to emptyList<String>(),
                "lang" to "en", "resourceType" to "PLAY_VIDEO", "resourceId" to video.id, "slug" to video.slug,
            )
            event != null -> mapOf(
                "url" to url, "title" to event.title, "description" to event.text, "thumbnails" to emptyList<String>(),
                "lang" to "en", "resourceType" to "EVENT", "resourceId" to event.id, "slug" to event.id,
                "eventStartDate" to event.eventStartDate, "eventEndDate" to event.eventEndDate,
            )
            else -> store.webAddresses.values.firstOrNull { it.organizationId == grant.organizationId && it.url == url }
                ?.let { mapOf("url" to it.url, "title" to it.title, "description" to it.text, "thumbnails" to emptyList<String>(), "lang" to "en") }
        }
    }

    private fun postOf(post: Post, grant: Grant): Map<String, Any?> {
        val likers = store.likes[post.id].orEmpty()
        return mapOf(
            "uid" to post.id, "parentContent" to post.communityId, "author" to authorOf(post.authorId),
            "content" to post.text, "likes" to likers.size, "liked" to (grant.userId in likers),
            "comments" to store.comments.values.count { it.postId == post.id },
            "publicationDate" to post.publishedAt, "tags" to post.tags, "images" to post.images, "files" to post.files,
            "type" to post.type, "title" to post.title, "eventStartDate" to post.eventStartDate, "eventEndDate" to post.eventEndDate,
            "link" to post.link, "video" to post.video, "videoTitle" to post.videoTitle,
            "links" to listOfNotNull(post.link?.let { linkPreview(it, grant) }),
            "url" to "https://northwind.example/posts/${post.id}",
            "pinned" to (post.id in store.pinnedPosts[post.communityId].orEmpty()),
            "answered" to (post.type == "QUESTION" && store.comments.values.any { it.postId == post.id && it.id in store.relevantComments }),
            "sharedCommunities" to store.sharedPosts[post.id].orEmpty().mapNotNull { store.communities[it] }.map { mapOf("uid" to it.id, "title" to it.name) },
        )
    }

    private fun commentOf(comment: Comment, grant: Grant): Map<String, Any?> {
        val likers = store.likes[comment.id].orEmpty()
        return mapOf("uid" to comment.id, "parentContent" to comment.postId, "parent" to comment.parentId, "author" to authorOf(comment.authorId),
            "content" to comment.text, "likes" to likers.size, "liked" to (grant.userId in likers),
            "images" to comment.images, "relevant" to (comment.id in store.relevantComments), "visibility" to "VISIBLE")
    }

    private fun search(call: Call, grant: Grant): Reply {
        val body = call.jsonBody()
        val query = folded(body?.get("query") as? String ?: "")
        val page = (body?.get("page") as? Number)?.toInt() ?: 0
        val pageSize = (body?.get("pageSize") as? Number)?.toInt()?.takeIf { it > 0 } ?: 20
        val types = call.exchange.requestHeaders.getFirst("X-Calvinor-Search-Supported-Types").orEmpty()
            .split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()
        val org = grant.organizationId
        val inOrg = store.communities.values.filter { it.organizationId == org }.map { it.id }.toSet()
        val posts = store.posts.values.filter { it.communityId in inOrg }
        val postIds = posts.map { it.id }.toSet()
        fun author(id: String) = store.users[id]?.let { "${it.firstName} ${it.lastName}" }.orEmpty()
        val all = store.communities.values.filter { it.organizationId == org }.sortedBy { it.id }
            .map { listOf("COMMUNITY", it.id, it.name, "") } +
            posts.sortedBy { it.id }.map { listOf("POST", it.id, author(it.authorId), it.text) } +
            store.comments.values.filter { it.postId in postIds }.sortedBy { it.id }
                .map { listOf("COMMENT", it.id, author(it.authorId), it.text) } +
            store.users.values.filter { it.organizationId == org }.sortedBy { it.id }
                .map { listOf("USER", it.id, "${it.firstName} ${it.lastName}", it.email) } +
            store.contents.values.filter { it.organizationId == org }.sortedBy { it.id }
                .map { listOf(if (it.type == "VIDEO") "VIDEO" else "CONTENT", it.id, it.title, it.text) } +
            store.webAddresses.values.filter { it.organizationId == org }.sortedBy { it.id }
                .map { listOf(it.type, it.id, it.title, it.text) }
        // A post is found by its tags' names too (its community's names for them; a tag stored by name is its name).
        val tagged = posts.filter { post -> post.tags.any { folded(store.communities[post.communityId]?.tags?.get(it) ?: it).contains(query) } }
            .map { it.id }.toSet()
        val hits = all.filter { (type, id, title, text) ->
            (types.isEmpty() || type in types) && query.isNotEmpty() &&
                (folded(title).contains(query) || folded(text).contains(query) || (type == "POST" && id in tagged))
        }
        val items = hits.drop(page * pageSize).take(pageSize)
            .map { (type, id, title, text) ->
                mapOf("type" to type, "id" to id, "title" to title, "text" to text, "url" to store.webAddresses[id]?.url)
            }
        return ok(mapOf("items" to items, "total" to hits.size))
    }

    private fun folded(value: String): String =
        java.text.Normalizer.normalize(value.trim(), java.text.Normalizer.Form.NFD)
            .replace(Regex("\\p{InCombiningDiacriticalMarks}+"), "").lowercase(Locale.ROOT)

    /**
     * The body's query (part of the title, any case), pageSize, cursor (the index where the page
     * starts) and followed; communities come by title, the next cursor is null on the last page.
     */
    private fun communityPage(call: Call, grant: Grant): Reply {
        val body = call.jsonBody()
        val query = body?.get("query") as? String
        val followed = store.follows[grant.userId].orEmpty()
        val all = store.communities.values
            .filter { it.organizationId == grant.organizationId }
            .filter { query.isNullOrEmpty() || it.name.contains(query, ignoreCase = true) }
            .filter { body?.get("followed") != true || it.id in followed }
            .sortedBy { it.name }
        val start = (body?.get("cursor") as? String)?.toIntOrNull() ?: 0
        val size = (body?.get("pageSize") as? Number)?.toInt()?.takeIf { it > 0 } ?: all.size
        val page = all.drop(start).take(size)
        val next = (start + page.size).takeIf { it < all.size }?.toString()
        return ok(mapOf("results" to page.map { communityOf(it, grant) }, "cursor" to next))
    }

    private fun communityOf(community: Community, grant: Grant): Map<String, Any?> =
        mapOf("uid" to community.id, "title" to community.name,
            "tags" to community.tags.map { (id, name) -> mapOf("uid" to id, "names" to mapOf("en" to name)) },
            // A closed community says where the caller's membership of it stands.
            "membership" to community.privacy.takeIf { it != "OPEN" }?.let {
                when (store.accessRequests[community.id]?.get(grant.userId)) {
                    "PENDING" -> "PENDING"
                    "ACCEPTED" -> "MEMBER"
                    else -> "NONE"
                }
            })

    /**
     * The bytes of the file sent: the first part of a multipart/form-data body, or the whole body
     * when it isn't multipart.
     */
    private fun fileOf(call: Call): ByteArray {
        val body = call.exchange.requestBody.use { it.readBytes() }
        val boundary = call.exchange.requestHeaders.getFirst("Content-Type").orEmpty().substringAfter("boundary=", "")
        if (boundary.isEmpty()) return body
        // ISO-8859-1 keeps one character per byte, so the text's indexes are the body's.
        val text = String(body, Charsets.ISO_8859_1)
        val start = text.indexOf("\r\n\r\n", text.indexOf("--$boundary")) + 4
        return body.copyOfRange(start, text.indexOf("\r\n--$boundary", start))
    }

    private fun loginByEmail(call: Call): Reply {
        val body = call.jsonBody()
        val user = users.byEmail(body?.get("email") as? String)
        if (user == null || user.password != body?.get("password")) {
            return error(401, "Wrong e-mail address or password.")
        }
        val session = UUID.randomUUID().toString()
        store.sessions[session] = Grant(user.id, user.organizationId)
        return ok(listOf(issueToken(user, call)), mapOf("Set-Cookie" to "session=$session; Path=/; HttpOnly"))
    }

    /**
     * Login with what an identity provider gave the app (`code`, by `providerType`): a token of the
     * Microsoft sign-in stand-in (the ID token `id.<account id>` or an access token
     * `access.<account id>.<uuid>`), an ID token of the Google Sign-In stand-in
     * (`google.<account id>`), both for the account id those stand-ins derive from the address, or
     * a SAML code the stand-in issued. It signs in the user with that address; anything else is
     * refused.
     */
    private fun loginByProvider(call: Call): Reply {
        val code = call.query["code"].orEmpty()
        val parts = code.split('.')
        val user = when (call.query["providerType"]) {
            "MICROSOFT" -> parts.takeIf { (it.size == 2 && it[0] == "id") || (it.size == 3 && it[0] == "access") }
                ?.let { users.byAccountId(it[1]) }
            "GOOGLE" -> parts.takeIf { it.size == 2 && it[0] == "google" }?.let { users.byAccountId(it[1]) }
            "SAML" -> store.samlCodes.remove(code)?.let { store.users[it.userId] }
            else -> null
        } ?: return error(401, "No account was found for this sign-in. Please ask your administrator for access.")
        return ok(listOf(issueToken(user, call)))
    }

    private fun tokenFromSession(call: Call): Reply {
        val session = call.exchange.requestHeaders["Cookie"].orEmpty()
            .flatMap { it.split(';') }.map { it.trim() }
            .firstOrNull { it.startsWith("session=") }?.substringAfter('=')
        val grant = session?.let { store.sessions[it] } ?: return error(401, "Your session has ended. Please sign in again.")
        return ok(issueToken(store.users.getValue(grant.userId), call))
    }

    private fun loginByOtp(call: Call, code: String): Reply {
        val otp = store.otps.remove(code)
        if (otp == null || otp.expiresAt < System.currentTimeMillis()) {
            return error(401, "This code is not valid. Please ask for a new one.")
        }
        return ok(issueToken(store.users.getValue(otp.grant.userId), call))
    }

    /**
     * A new token for the user; the cell that serves the organisation is where the sign-in came.
     */
    private fun issueToken(user: User, call: Call): Map<String, Any?> {
        val token = UUID.randomUUID().toString()
        store.tokens[token] = Grant(user.id, user.organizationId)
        val organization = store.organizations.getValue(user.organizationId)
        return mapOf(
            "organizationId" to organization.id,
            "organizationName" to organization.name,
            "userId" to user.id,
            "token" to token,
            "cellUrl" to call.base + "/",
        )
    }

    private fun grantOf(call: Call): Grant? =
        call.exchange.requestHeaders.getFirst("Authorization")
            ?.takeIf { it.startsWith("Bearer ") }
            ?.let { store.tokens[it.removePrefix("Bearer ")] }

    private fun savedItems(call: Call, userId: String, savedItemId: String?): Reply {
        val items = store.savedItems.computeIfAbsent(userId) { CopyOnWriteArrayList() }
        fun itemOf(it: SavedItem): Map<String, Any?> {
            val title = if (it.resourceType == "POST") store.posts[it.resourceId]?.text else store.contents[it.resourceId]?.title
            return mapOf("id" to it.id, "resourceType" to it.resourceType, "resourceId" to it.resourceId, "title" to title)
        }
        return when (call.method) {
            "POST" -> {
                val body = call.jsonBody()
                val type = body?.get("resourceType") as? String
                val id = body?.get("resourceId") as? String
                when {
                    type == null || id.isNullOrBlank() -> error(400, "Say what to save.")
                    items.any { it.resourceType == type && it.resourceId == id } -> error(409, "This is saved already.")
                    else -> SavedItem("saved-${UUID.randomUUID()}", type, id).let { items.add(0, it); ok(itemOf(it)) }
                }
            }
            "DELETE" -> if (items.removeIf { it.id == savedItemId }) Reply(204, null) else notFound()
            else -> {
                val params = call.exchange.requestURI.rawQuery.orEmpty().split("&").map { it.substringBefore("=") to it.substringAfter("=") }
                val types = params.filter { it.first == "resourceType" || it.first == "resourceTypeIn" }.map { it.second }
                val from = call.query["cursor"]?.toIntOrNull() ?: 0
                val size = call.query["maxResults"]?.toIntOrNull() ?: 20
                val found = items.filter { (types.isEmpty() || it.resourceType in types) && call.query["resourceId"].let { id -> id == null || it.resourceId == id } }
                val more = from + size < found.size
                ok(mapOf("items" to found.drop(from).take(size).map(::itemOf), "nextPageToken" to (from + size).takeIf { more }?.toString(), "hasMore" to more))
            }
        }
    }

    private inline fun inOrganization(grant: Grant, organizationId: String, answer: () -> Reply): Reply =
        if (grant.organizationId == organizationId) answer() else error(403, "You are not a member of this organisation.")

    private fun providersOf(organizationId: String, call: Call): List<Map<String, Any?>> =
        store.providers.values.filter { it.organizationId == organizationId }.sortedBy { it.id }.map {
            mapOf(
                "id" to it.id,
                "name" to it.name,
                "type" to it.type,
                "organizationId" to it.organizationId,
                "loginUrl" to "${call.base}/login/${it.id}",
            )
        }

    private fun profileOf(user: User): Map<String, Any?> = mapOf(
        "id" to user.id,
        "email" to user.email,
        "firstName" to user.firstName,
        "lastName" to user.lastName,
        "displayName" to "${user.firstName} ${user.lastName}",
        "imageUrl" to null,
    )

    private val users get() = store.users.values

    private fun Collection<User>.byEmail(email: String?): User? =
        email?.let { firstOrNull { user -> user.email.equals(it, ignoreCase = true) } }

    /** The user whose address gives the account id, as the sign-in stand-ins derive it. */
    private fun Collection<User>.byAccountId(accountId: String): User? = firstOrNull { user ->
        UUID.nameUUIDFromBytes(user.email.lowercase(Locale.ROOT).toByteArray(Charsets.UTF_8)).toString() == accountId
    }

    private fun enrollmentItemOf(enrollment: Enrollment, journey: Journey, item: JourneyItem) = mapOf(
        "id" to item.id, "enrollmentId" to enrollment.id, "journeyId" to journey.id, "journeyName" to journey.name,
        "title" to item.title, "description" to item.description, "type" to item.type, "resourceId" to item.resourceId,
        "url" to item.url, "status" to (enrollment.statuses[item.id] ?: "NOT_STARTED"), "dueDate" to enrollment.dueDate,
    )

    private fun ok(body: Any?, headers: Map<String, String> = emptyMap()) = Reply(200, body, headers)

    private fun notFound() = error(404, "Not found.")

    private fun error(code: Int, message: String) = Reply(code, mapOf("message" to message))

    private fun decode(value: String): String = URLDecoder.decode(value, "UTF-8")

    companion object {
        private const val OTP_LIFETIME_MILLIS = 5 * 60 * 1000L

        /** The social networks one can connect for social advocacy. */
        private val SOCIAL_NETWORKS = setOf("linkedin", "twitter", "facebook")

        /**
         * Starts a stand-in on [port]; 0 picks a free one.
         */
        @JvmStatic
        fun start(port: Int = 0): BackendStandIn = BackendStandIn(port)

        /**
         * Runs a stand-in until the process ends: the first argument is the port (8080 if none).
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val standIn = start(args.firstOrNull()?.toInt() ?: 8080)
            println("Backend stand-in at ${standIn.url}")
        }
    }
}
