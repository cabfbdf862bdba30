/*
 * Builds the app's single Room database when the Application is created and keeps it in a static
 * field. getAppDatabase returns null before that point. Schema changes without a migration wipe
 * the stored data.
 */
package com.talvatia.PocketWelderHelper;

import android.app.Application;

import androidx.room.Room;

public class MyApp extends Application {
    private static AppDatabase appDatabase;

    @Override
    public void onCreate() {
        super.onCreate();
        appDatabase = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, "articles_db")
                .fallbackToDestructiveMigration().build();
    }

    public static AppDatabase getAppDatabase() {
        return appDatabase;
    }
}
