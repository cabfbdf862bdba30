/*
 * Gives the app one shared Room database, pwh_quotes.db, holding Quote rows. quoteDao() is the
 * entry point for reading and writing them.
 */
package com.talvatia.PocketWelderHelper;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

@Database(entities = {Quote.class}, version = 2, exportSchema = false)
@TypeConverters(QuoteConverters.class)
public abstract class QuoteDb extends RoomDatabase {
    public abstract QuoteDao quoteDao();

    private static volatile QuoteDb INSTANCE;

    // Double-checked locking on the volatile field builds the database at most once, and later
    // calls ignore ctx. Using the application context keeps the instance from holding an activity.
    // Destructive fallback drops and recreates tables when no migration covers a version change,
    // losing stored quotes.
    public static QuoteDb get(Context ctx) {
        if (INSTANCE == null) {
            synchronized (QuoteDb.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(
                        ctx.getApplicationContext(),
                        QuoteDb.class,
                        "pwh_quotes.db"
                    )
                    .fallbackToDestructiveMigration()
                    .build();
                }
            }
        }
        return INSTANCE;
    }
}
