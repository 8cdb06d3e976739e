package com.garnorio.market.widget.community;

/** A game link card in a post: opens the game detail. */
public class PostAppBean implements PostItem {

    private final String id;
    private final String iconUrl;
    private final String name;
    private final String description;

    public PostAppBean(String id, String iconUrl, String name, String description) {
        this.id = id;
        this.iconUrl = iconUrl;
        this.name = name;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
