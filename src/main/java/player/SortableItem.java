package player;

/**
 * A thing that is to be compared and sorted.
 */
public abstract class SortableItem implements Comparable<Object> {
}
