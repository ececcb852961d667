package com.calvinor.android.http.model.response;

import java.util.List;
import java.util.Map;

/**
 * The video of a video widget: its title by language code, its address and its picture.
 */
public final class ApiWidgetVideoDataGetResponse {
    private List<Video> videos;

    public List<Video> getVideos() {
        return videos;
    }

    public static final class Video {
        private Map<String, String> title;
        private String url;
        private String thumbnail;

        public Map<String, String> getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }
}
