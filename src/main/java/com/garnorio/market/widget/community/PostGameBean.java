package com.garnorio.market.widget.community;

/** A link card to a game list (type "topic") or a collection (type "collection"). */
public class PostGameBean implements PostItem {

    private final String id;
    private final String imageUrl;
    private final String title;
    private final String description;
    private final String type;

    public PostGameBean(String id, String imageUrl, String title, String description, String type) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.title = title;
        this.description = description;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }
}
