/*
 * Abstract view of a snapping layout that implementations fill in: they report item info, snap
 * count and indices, drag and snap state, and the snap position for an index.
 */
package snapper;

import androidx.compose.animation.core.DecayAnimationSpec;

public abstract class SnapperLayout {
    /**
     * Turns a fling velocity, a Float decay spec and a distance cap into an int target position.
     */
    public abstract int calculateTargetPosition(float velocity, DecayAnimationSpec<Float> spec, float maxDistance);

    public abstract SnapperLayoutItemInfo getItemInfo();

    public abstract int getSnapPositionFor(int index);

    public abstract boolean isDraggable();

    public abstract int getSnapCount();

    public abstract int getFirstVisibleIndex();

    public abstract int getCurrentIndex();

    public abstract boolean isSnapping();
}
