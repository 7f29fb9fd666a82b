/*
 * Holds the splash screen until two things have happened: a one-second delay has run out, and the
 * database import service has broadcast that it finished. Each event sets its own flag and then
 * checks the other, so whichever comes second starts MainActivity and finishes the splash. Both
 * callbacks run on the main thread, so the flags need no locking. onCreate also re-saves some mode
 * preferences on newer builds, and onDestroy unregisters the receiver and drops pending delayed
 * work.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.splash;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.zennedex.advancedcomprehensiontherapy.model.database.DatabaseHelper;
import com.zennedex.advancedcomprehensiontherapy.model.database.ImportDatabaseService;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoMaster;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;
import com.zennedex.advancedcomprehensiontherapy.ui.home.MainActivity;
import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;

import lannotra.therapylib.base.BasePresenter;
import lannotra.therapylib.util.flurry.AppConversionLogger;
import lannotra.therapylib.util.flurry.Flurry;

import timber.log.Timber;

public class SplashPresenter extends BasePresenter {

    private Activity mActivity;

    private boolean isDelayPassed;
    private boolean isLoadCompleted;
    /**
     * Milliseconds the splash stays up at least.
     */
    private static final long DELAY = 1000;
    /**
     * Version code from which onApplicationUpdate calls updatePreferences.
     */
    private static final int UPDATE_BUILD_NUMBER = 15;

    public SplashPresenter(Activity activity) {
        mActivity = activity;
    }

    private Handler mHandler;

    /**
     * Registered with LocalBroadcastManager for the db_import_complete action in onCreate and
     * removed in onDestroy.
     */
    private BroadcastReceiver mImportCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onImportDatabaseComplete();
        }
    };


    /**
     * presetDB runs before the flag is set. If the delay already ran out, as with an import taking
     * 1.5 s, the main screen opens here.
     */
    private void onImportDatabaseComplete() {
        presetDB();
        isLoadCompleted = true;
        Timber.tag("SPLASH").d("onImportDatabaseComplete: isDelayPassed = " + isDelayPassed);
        if (isDelayPassed) {
            startMainActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created without a looper argument, so it posts to the thread that runs onCreate.
        mHandler = new Handler();
        onApplicationUpdate();
        // Registered before the service starts, so the completion broadcast cannot arrive with no
        // one listening.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mImportCompleteReceiver, new IntentFilter("db_import_complete"));
        // The import starts on every creation, a recreated one too: its new receiver hears the
        // service's broadcast, which is sent whether the import ran or was done before.
        startDatabaseImport();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the import finished first, for example in 0.3 s, this is where the main
                // screen opens.
                isDelayPassed = true;
                Timber.tag("SPLASH").d("run: isLodCompleted = " + isLoadCompleted);
                if (isLoadCompleted) {
                    startMainActivity();
                }
            }
        }, DELAY);
    }

    // From version code UPDATE_BUILD_NUMBER on, re-save the mode preferences
    private void onApplicationUpdate(){
        PackageInfo pInfo = null;
        try {
            pInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A build with versionCode 14 skips this; 15 and above rewrite the mode values on every
        // launch, not only the first launch after an update.
        if(pInfo.versionCode >= UPDATE_BUILD_NUMBER) {
            updatePreferences();
        }
    }


    private void updatePreferences() {
        int oldVal = PrefUtils.getIdentifyModeValue(mActivity);
        // Only values above 2 are written back through the setter; 0, 1 and 2 are left untouched.
        if (oldVal > 2) {
            PrefUtils.setIdentifyModeValue(mActivity, oldVal);
        }

        oldVal = PrefUtils.getFollowModeValue(mActivity);
        if (oldVal > 2) {
            PrefUtils.setFollowModeValue(mActivity, oldVal);
        }

    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mImportCompleteReceiver);
        // Removes the pending delay runnable so it cannot open the main screen after the splash is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }


    private void startDatabaseImport() {
        mActivity.startService(new Intent(mActivity, ImportDatabaseService.class));
    }


    private void startMainActivity() {
        Flurry.logEvent("START APP");
        AppConversionLogger.logInstalledApps(mActivity.getBaseContext());
        Intent mainIntent = new Intent(mActivity, MainActivity.class);
        mActivity.startActivity(mainIntent);
        // Finishing removes the splash from the back stack, so pressing back does not return to
        // it.
        mActivity.finish();
    }

    private void presetDB() {
    }

    /**
     * Opens a readable database through DatabaseHelper and returns a new DAO session on it.
     */
    private DaoSession openSession() {
        DatabaseHelper databaseHelper = new DatabaseHelper(mActivity.getBaseContext());
        return new DaoMaster(databaseHelper.getReadableDatabase()).newSession();
    }




}
