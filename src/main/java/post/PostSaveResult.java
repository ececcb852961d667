package post;

import androidx.annotation.Nullable;

/**
 * What the post editor reports once a post is published: the id of the space it was published in
 * and, when the editor knows it, that space with whether the person can open it.
 */
public final class PostSaveResult {

    private final String spaceId;
    @Nullable
    private final Space space;

    public PostSaveResult(String spaceId, @Nullable Space space) {
        this.spaceId = spaceId;
        this.space = space;
    }

    public String spaceId() {
        return spaceId;
    }

    @Nullable
    public Space space() {
        return space;
    }

    /**
     * The space a post was published in; a space the person is not a member of is not accessible.
     */
    public static final class Space {
        private final String id;
        private final boolean accessible;

        public Space(String id, boolean accessible) {
            this.id = id;
            this.accessible = accessible;
        }

        public String getId() {
            return id;
        }

        public boolean isAccessible() {
            return accessible;
        }
    }
}
