package com.garnorio.market.widget.community;

/**
 * Picture of a post; width and height come from the tag and are 0 when it gave none.
 */
public class PostImageBean extends PostItem {

    private final String url;
    private final int width;
    private final int height;

    public PostImageBean(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
