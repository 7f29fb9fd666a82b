/*
 * SQLite open helper for the app's single database file. It forwards creation and version upgrades
 * to an optional listener so another component can fill or migrate the schema.
 */
package com.zennedex.advancedcomprehensiontherapy.model.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoMaster;

public class DatabaseHelper extends DaoMaster.OpenHelper {
    public static final String DATABASE_NAME = "data.advanced_comprehension_db";

    private OnDatabaseUpgradeListener mListener;

    public DatabaseHelper(Context context, OnDatabaseUpgradeListener onDatabaseUpgradeListener) {
        super(context, DATABASE_NAME, null);
        mListener = onDatabaseUpgradeListener;
    }

    public DatabaseHelper(Context context) {
        // Without a listener, creation runs only the superclass step and upgrades do nothing.
        super(context, DATABASE_NAME, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The superclass runs before the listener, so whatever schema it builds exists when the
        // listener writes.
        super.onCreate(db);
        if (mListener != null) {
            mListener.onDatabaseCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (mListener != null) {
            mListener.onDatabaseUpgrade(db, oldVersion, newVersion);
        }
    }

    public interface OnDatabaseUpgradeListener {
        void onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
        void onDatabaseCreate(SQLiteDatabase db);
    }
}
