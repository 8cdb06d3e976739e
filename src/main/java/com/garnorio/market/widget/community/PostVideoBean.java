package com.garnorio.market.widget.community;

/**
 * Video of a post with its poster picture.
 */
public class PostVideoBean extends PostItem {

    private final String url;
    private final String posterUrl;

    public PostVideoBean(String url, String posterUrl) {
        this.url = url;
        this.posterUrl = posterUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getPosterUrl() {
        return posterUrl;
    }
}
