package com.talvatia.PocketWelderHelper;

/**
 * A product shown on Home and in the store: its name, picture and the shop link a tap opens.
 */
public class Product {
    /**
     * All fields are final. link must parse as a URI, because a tap in ProductsAdapter opens it
     * with ACTION_VIEW.
     */
    private final String name;
    private final String imageUrl;
    private final String link;

    public Product(String name, String imageUrl, String link) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }
}
