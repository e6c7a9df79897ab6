package com.cyretra.kracrechargeb2c1.data;

import android.content.Context;

import androidx.room.Room;

import com.cyretra.kracrechargeb2c1.BaseActivity;

/**
 * Holds the one Room database of the app, named BaseActivity.DBName. Room refuses queries on the
 * main thread, so callers run their DAO calls on a background thread.
 */
public class DatabaseClient {

    private static DatabaseClient mInstance;

    private AppDatabase appDatabase;

    private DatabaseClient(Context mCtx) {
        appDatabase = Room.databaseBuilder(mCtx, AppDatabase.class, BaseActivity.DBName).build();
    }

    /**
     * Builds the database on first use. Pass the application context: the instance is kept for
     * the life of the process.
     */
    public static synchronized DatabaseClient getInstance(Context mCtx) {
        if (mInstance == null) {
            mInstance = new DatabaseClient(mCtx);
        }
        return mInstance;
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }
}
