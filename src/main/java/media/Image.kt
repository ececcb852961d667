package media

/** A picture's details (its address first), as a post lists them for its pictures: an [app.content.Image]. */
typealias Image = app.content.Image
