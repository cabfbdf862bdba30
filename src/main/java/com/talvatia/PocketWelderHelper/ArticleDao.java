package com.talvatia.PocketWelderHelper;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/**
 * The local article queue, oldest first: the first article is the next one to send.
 */
@Dao
public interface ArticleDao {
    @Insert
    long insert(Article article);

    @Query("SELECT * FROM articles ORDER BY id ASC")
    List<Article> getAllArticles();

    @Query("SELECT * FROM articles ORDER BY id ASC LIMIT 1")
    Article getNextArticle();

    /**
     * Deleting an id that is not in the table changes nothing.
     */
    @Query("DELETE FROM articles WHERE id = :id")
    void deleteArticleById(int id);

    @Query("DELETE FROM articles")
    void clearTable();
}
