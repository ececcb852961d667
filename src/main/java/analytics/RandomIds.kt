/*
 * Each call returns a new random UUID as a string.
 */
package analytics

import java.util.UUID

fun randomId(): String {
    return UUID.randomUUID().toString()
}
