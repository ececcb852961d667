package app.postaction

import app.content.ApiPost

/** The post's space as loaded, or as it changed since: its name shows over the post. */
data class PostUpdated(val space: ApiPost) : Action
