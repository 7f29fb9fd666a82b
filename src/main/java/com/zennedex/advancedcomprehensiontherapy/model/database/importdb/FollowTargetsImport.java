/*
 * Turns the file names in the images/follow asset folder into FollowItem rows. Each name loses its
 * last four characters, and the rest is split on hyphens into the parameters passed, with the full
 * name, to the FollowItem constructor.
 */
package com.zennedex.advancedcomprehensiontherapy.model.database.importdb;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;

import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoMaster;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowItem;

import java.io.IOException;

public class FollowTargetsImport {

    private AssetManager mAssetManager;
    protected DaoSession mDaoSession;
    private static final String TAG = FollowTargetsImport.class.getSimpleName();
    private static final String FILENAME_SEPARATOR = "-";

    public FollowTargetsImport(Context context, SQLiteDatabase db) {
        mAssetManager = context.getAssets();
        DaoMaster daoMaster = new DaoMaster(db);
        mDaoSession = daoMaster.newSession();
    }

    public void importAssetsFilesNames() {
        String[] fileNames = new String[0];
        try {
            // If listing fails, the stack trace is printed and the empty array leaves nothing to
            // insert.
            fileNames = mAssetManager.list("images/follow");
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (String name : fileNames) {
            // Assumes a four-character extension, e.g. big-red-star.png becomes big-red-star and
            // then the parameters big, red and star. A name shorter than four characters throws.
            String targetParamsString = name.substring(0, name.length() - 4);
            String[] targetParams = targetParamsString.split(FILENAME_SEPARATOR);
            mDaoSession.getFollowItemDao().insert(new FollowItem(targetParams, name));

        }
    }


}
