package com.talvatia.PocketWelderHelper;

import android.content.Context;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.List;

/**
 * The "articles_db" database of the local article queue. MyApp builds it at start; getInstance
 * returns that one instance.
 */
@Database(entities = {Article.class}, version = 1, exportSchema = false)
@TypeConverters(AppDatabase.Converters.class)
public abstract class AppDatabase extends RoomDatabase {
    public abstract ArticleDao articleDao();

    /** The one instance MyApp built in Application.onCreate, which runs before any caller. */
    public static AppDatabase getInstance(Context context) {
        // The context is not read, so any Context returns the same instance.
        return MyApp.getAppDatabase();
    }

    /** Date as epoch milliseconds, tags as a JSON list. */
    public static class Converters {
        @TypeConverter
        public static Long fromDate(Date date) {
            // A null date is stored as SQL NULL rather than 0, so toDate gives back null and not
            // the epoch.
            return date == null ? null : date.getTime();
        }

        @TypeConverter
        public static Date toDate(Long millis) {
            return millis == null ? null : new Date(millis);
        }

        @TypeConverter
        public static String fromTags(List<String> tags) {
            // Null stays null in both directions. An empty list is stored as "[]", so empty tags
            // and absent tags stay distinct.
            return tags == null ? null : new Gson().toJson(tags);
        }

        @TypeConverter
        public static List<String> toTags(String json) {
            return json == null ? null : new Gson().fromJson(json, new TypeToken<List<String>>() {}.getType());
        }
    }
}
