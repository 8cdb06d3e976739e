package com.garnorio.market.widget.community;

/** A video of a post with its poster image. */
public class PostVideoBean implements PostItem {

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
