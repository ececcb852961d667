package app.db.factory

public class ComparatorStub : Comparator<Any?> {
    /**
     * Every call throws, so no two elements can ever be compared with this.
     */
    override fun compare(first: Any?, second: Any?): Int {
        // Any non-null element fails the cast; a null one fails on access.
        if (first != null) {
            throw ClassCastException()
        }
        throw NullPointerException()
    }
}
