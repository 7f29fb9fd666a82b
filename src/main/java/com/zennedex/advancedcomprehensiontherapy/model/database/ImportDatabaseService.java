/*
 * Background service that fills the database from bundled CSV resources the first time it is
 * created. Opening a writable database makes the helper call back onDatabaseCreate on a new file.
 * That method imports level names, then levels, then target asset names in one transaction. A
 * local broadcast then signals completion to listeners in the app.
 */
package com.zennedex.advancedcomprehensiontherapy.model.database;

import android.app.IntentService;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.LocalBroadcastManager;

import com.zennedex.advancedcomprehensiontherapy.BuildConfig;
import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy.model.database.importdb.CsvImport;
import com.zennedex.advancedcomprehensiontherapy.model.database.importdb.FollowTargetsImport;
import com.zennedex.advancedcomprehensiontherapy.model.database.importdb.ImportDatabaseLite;

import java.io.IOException;

import timber.log.Timber;

public class ImportDatabaseService extends IntentService implements DatabaseHelper.OnDatabaseUpgradeListener {
    private static final String TAG = "ImportDatabaseService";

    public static final String ACTION_RESULT_COMPLETE = "db_import_complete";

    protected boolean isLite;

    public ImportDatabaseService() {
        super(ImportDatabaseService.class.getSimpleName());
        // Case-insensitive match on the build flavour; the flavour shown is "lite", so this is
        // true there.
        isLite = BuildConfig.FLAVOR.toLowerCase().contains("lite");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DatabaseHelper databaseHelper = new DatabaseHelper(this, this);
        // Opening the database is what triggers onDatabaseCreate or onDatabaseUpgrade through
        // SQLiteOpenHelper; the handle itself is only closed.
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        db.close();

        databaseHelper.close();
        // Sent on every run, whether or not an import happened.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_RESULT_COMPLETE));
    }

    @Override
    public void onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Timber.d("onUpgradeDatabase");
    }

    @Override
    public void onDatabaseCreate(SQLiteDatabase db) {
        Timber.d("Import DB from CSV START");
        db.beginTransaction();
        // Lite builds use the ImportDatabaseLite subclass; both share the same import calls below.
        final CsvImport csvImport = isLite ? new ImportDatabaseLite(this, db) : new CsvImport(this, db);
        final FollowTargetsImport followTargetsImport = new FollowTargetsImport(this, db);

        try {
            // names
            csvImport.importBuildLevelNames(R.raw.level_names_build);
            csvImport.importIdentifyLevelNames(R.raw.level_names_identify);
            csvImport.importFollowLevelNames(R.raw.level_names_follow);
            // levels
            csvImport.importBuildLevels(R.raw.database_build);
            csvImport.importIdentifyLevels(R.raw.database_identify);
            csvImport.importFollowLevels(R.raw.database_follow);
            // targets
            followTargetsImport.importAssetsFilesNames();
        } catch (IOException e) {
            e.printStackTrace();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        Timber.d("Import DB from CSV END");
    }

}
