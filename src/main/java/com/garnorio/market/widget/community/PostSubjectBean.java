package com.garnorio.market.widget.community;

/** A link card to another subject (post). */
public class PostSubjectBean implements PostItem {

    private final String id;
    private final String iconUrl;
    private final String title;
    private final String description;

    public PostSubjectBean(String id, String iconUrl, String title, String description) {
        this.id = id;
        this.iconUrl = iconUrl;
        this.title = title;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
