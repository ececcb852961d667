package spaceid

import app.content.Space
import app.content.SpaceIdentifier

/**
 * Reads a space's id, as a search result gives it, as the identifier the space screen opens.
 */
object SpaceIdParser {

    fun parse(spaceId: String): SpaceIdentifier = SpaceIdentifier.Id(space = Space(id = spaceId))
}
