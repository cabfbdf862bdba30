/*
 * Room type converters that store a quote's item list as one JSON column and rebuild it as
 * QuoteItem objects, through a shared Gson.
 */
package com.talvatia.PocketWelderHelper;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class QuoteConverters {
    private static final Gson gson = new Gson();
    private static final Type listType = new TypeToken<List<QuoteItem>>(){}.getType();

    @TypeConverter
    public static String fromItems(List<QuoteItem> items) {
        return gson.toJson(items);
    }

    @TypeConverter
    public static List<QuoteItem> toItems(String json) {
        // A null column value gives back null from Gson.
        return gson.fromJson(json, listType);
    }
}
