/*
 * Holds headers as a map from lowercased name to its list of values, built through the mutable
 * Builder. Builder lowercases every name in set, setAll and add, and get lowercases too, so
 * lookups ignore case. set and setAll replace a name's values, while add appends. build and
 * newBuilder copy every list, so a Builder and the headers built from it never share a list.
 */
package network

class NetworkHeaders private constructor(val data: Map<String, List<String>>) {

    class Builder {

        private val namesAndValues: MutableMap<String, MutableList<String>>

        constructor() {
            this.namesAndValues = mutableMapOf()
        }

        constructor(headers: NetworkHeaders) {
            this.namesAndValues = headers.data.mapValuesTo(mutableMapOf()) { it.value.toMutableList() }
        }

        operator fun set(name: String, value: String): Builder = setAll(name, listOf(value))

        fun setAll(name: String, values: List<String>): Builder {
            namesAndValues[name.lowercase()] = values.toMutableList()
            return this
        }

        fun add(name: String, value: String): Builder {
            namesAndValues
                .getOrPut(name.lowercase(), { mutableListOf() })
                .add(value)
            return this
        }

        fun build(): NetworkHeaders {
            return NetworkHeaders(namesAndValues.mapValues { it.value.toList() })
        }
    }

    companion object {
        val EMPTY: NetworkHeaders = Builder().build()
    }

    operator fun get(name: String): String? {
        // With several values, the last one wins: add("A","1").add("a","2") makes get("A") return
        // "2". A missing name, or one set to an empty list, gives null.
        return data[name.lowercase()]?.lastOrNull()
    }

    fun newBuilder(): Builder = Builder(this)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NetworkHeaders) return false
        return data == other.data
    }

    override fun hashCode(): Int = data.hashCode()

    override fun toString(): String = "NetworkHeaders(data=$data)"
}
