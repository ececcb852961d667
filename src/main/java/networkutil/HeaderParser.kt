package networkutil

import network.NetworkHeaders

/**
 * Reads the header lines that CacheEntry writes.
 */
object HeaderParser {

    /**
     * Adds the header of a "name:value" line; the name is trimmed, the value kept as written.
     */
    fun parseLine(builder: NetworkHeaders.Builder, line: String) {
        val index = line.indexOf(':')
        require(index != -1) { "Unexpected header: $line" }
        builder.add(line.substring(0, index).trim(), line.substring(index + 1))
    }
}
