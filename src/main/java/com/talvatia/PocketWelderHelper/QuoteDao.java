/*
 * Room queries for the quotes table: all quotes, most recently updated first; one quote by id, or
 * null if absent; and insert returning the new row id, update and delete.
 */
package com.talvatia.PocketWelderHelper;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface QuoteDao {
    @Query("SELECT * FROM quotes ORDER BY updated_at_utc DESC")
    List<Quote> getAll();

    @Query("SELECT * FROM quotes WHERE id = :id")
    Quote getById(long id);

    @Insert
    long insert(Quote q);

    @Update
    void update(Quote q);

    @Delete
    void delete(Quote q);
}
