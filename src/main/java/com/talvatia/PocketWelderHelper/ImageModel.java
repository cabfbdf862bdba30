package com.talvatia.PocketWelderHelper;

import java.util.List;

/**
 * One photo of the photo wall: its Firestore document id, image URL, like count and the uids that
 * liked it.
 */
public class ImageModel {
    /**
     * Firestore's toObject maps this class through the implicit no-argument constructor and the
     * getter/setter pairs.
     */
    private String id;
    private String imageUrl;
    /**
     * This is a long because Firestore stores whole numbers as 64-bit.
     */
    private long likes;
    private List<String> likedBy;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getLikes() {
        return likes;
    }

    public void setLikes(long likes) {
        this.likes = likes;
    }

    public List<String> getLikedBy() {
        return likedBy;
    }

    public void setLikedBy(List<String> likedBy) {
        this.likedBy = likedBy;
    }
}
