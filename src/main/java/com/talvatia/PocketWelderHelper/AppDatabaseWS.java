/*
 * Room database that holds only the CustomWeldSetting table, in its own "weld_settings_database"
 * file. getDatabase builds one instance per process, using double-checked locking on the volatile
 * INSTANCE, and later calls reuse it.
 */
package com.talvatia.PocketWelderHelper;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {CustomWeldSetting.class}, version = 4, exportSchema = false)
public abstract class AppDatabaseWS extends RoomDatabase {
    public abstract CustomWeldSettingDao customWeldSettingDao();

    private static volatile AppDatabaseWS INSTANCE;

    public static AppDatabaseWS getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabaseWS.class) {
                if (INSTANCE == null) {
                    // The application context keeps the instance from holding a fragment or
                    // activity. The destructive fallback drops and rebuilds the tables when the
                    // version changes without a migration, so saved settings are lost.
                    INSTANCE = Room.databaseBuilder(
                                    context.getApplicationContext(),
                                    AppDatabaseWS.class,
                                    "weld_settings_database" // Separate database name
                            )
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
