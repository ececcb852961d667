package app.stream

import app.stream.model.StreamItem

/** One page of a stream's content, as the backend gave it. */
data class ContentPage(val items: List<StreamItem>)
