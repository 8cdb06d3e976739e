package com.garnorio.market.widget.community;

/** An image of a post; width and height are 0 when the tag gave no size. */
public class PostImageBean implements PostItem {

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
