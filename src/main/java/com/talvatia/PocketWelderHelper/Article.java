/*
 * Holds one article's fields behind getters and setters. When Room stores it as a row,
 * AppDatabase.Converters turn tags into TEXT and date into INTEGER.
 */
package com.talvatia.PocketWelderHelper;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;
import java.util.List;

/**
 * An article: a row of the local queue (Room) and the object that Firestore's toObject and Gson
 * map.
 */
@Entity(tableName = "articles")
public class Article {
    /**
     * 0 until the article is inserted: ArticleDao_Impl binds 0 as NULL so SQLite assigns the key,
     * and readArticle sets the stored key back.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    private String title;
    private String content;
    private String author;
    private List<String> tags;
    private String thumbnailUrl;
    private Date date;

    /**
     * Firestore's toObject needs this no-argument constructor to create the object before it calls
     * the setters.
     */
    public Article() {
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }

    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }

    public List<String> getTags() { return tags; }
    public void setTags(List<String> tags) { this.tags = tags; }

    public String getThumbnailUrl() { return thumbnailUrl; }
    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }

    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }
}
