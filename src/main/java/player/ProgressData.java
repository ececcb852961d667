/*
 * Immutable value holding a playback position, a float progress and a duration, set once by the
 * constructor and read through getters. Equality and hashing use all three fields, so two
 * instances built from the same numbers act as the same map key.
 */
package player;

public final class ProgressData {
    private final int currentPosition;
    private final float progress;
    private final int duration;

    public ProgressData(int currentPosition, float progress, int duration) {
        this.currentPosition = currentPosition;
        this.progress = progress;
        this.duration = duration;
    }

    public final int getCurrentPosition() {
        return this.currentPosition;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final float getProgress() {
        return this.progress;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProgressData)) {
            return false;
        }
        ProgressData other = (ProgressData) o;
        if (this.currentPosition != other.currentPosition) {
            return false;
        }
        // Uses Float.compare, not ==, so a NaN progress equals NaN and 0.0f differs from -0.0f.
        if (Float.compare(this.progress, other.progress) != 0) {
            return false;
        }
        return this.duration == other.duration;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31: position 1, progress 0.0f (hash 0) and duration 2
        // give (1*31+0)*31+2 = 963.
        return (Integer.hashCode(this.currentPosition) * 31 + Float.hashCode(this.progress)) * 31 + Integer.hashCode(this.duration);
    }

    @Override
    public String toString() {
        return "ProgressData(currentPosition=" + this.currentPosition + ", progress=" + this.progress + ", duration=" + this.duration + ")";
    }
}
