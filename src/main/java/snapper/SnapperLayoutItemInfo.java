/*
 * Abstract index, offset and size of one item, which toString reports.
 */
package snapper;

public abstract class SnapperLayoutItemInfo {
    public abstract int getIndex();

    public abstract int getOffset();

    public abstract int getSize();

    @Override
    public String toString() {
        // With index 2, offset 40 and size 100 this yields "SnapperLayoutItemInfo(index=2,
        // offset=40, size=100)".
        return "SnapperLayoutItemInfo(index=" + getIndex() + ", offset=" + getOffset() + ", size=" + getSize() + ')';
    }
}
