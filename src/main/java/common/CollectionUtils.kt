/*
 * Java-callable static check: true when the collection is null or empty.
 */
package common

object CollectionUtils {
    @JvmStatic fun isEmpty(list: Collection<*>?) = list.isNullOrEmpty()
}
