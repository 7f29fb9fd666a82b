/*
 * Fills a FollowTrial's target and foil picture lists by querying FollowItem rows through a
 * greenDAO session that the constructor opens. generateTrialPictures resets both lists, then calls
 * the subclass's generateTrialTargets before its generateTrialFoils, so foil code can see the
 * targets already chosen. In lite mode the constructor loads every FollowLiteLevel row, and
 * generateLiteTargets reads the row at the trial's level number minus one. getItemPropertyName
 * maps a param string to the FollowItem column that a query condition filters on.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.session_forming.target_generator;

import android.content.Context;

import com.zennedex.advancedcomprehensiontherapy.model.FollowTrial;
import com.zennedex.advancedcomprehensiontherapy.model.database.DatabaseHelper;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoMaster;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowItem;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowItemDao;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowLiteLevel;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;

public abstract class BaseFollowTargetGenerator {
    private Context mContext;
    protected static boolean isLite = "lite".toLowerCase().contains("lite");
    protected DaoSession mDaoSession;
    protected FollowTrial mTrial;

    protected ArrayList<FollowLiteLevel> mLiteLevels;

    public BaseFollowTargetGenerator(Context context, FollowTrial trial) {
        mContext = context;
        mTrial = trial;
        openDaoSession();

        if(isLite) {
            // Loaded only in lite mode and otherwise left null, so generateLiteTargets and
            // subclass lite branches must only run when isLite holds.
            mLiteLevels = (ArrayList<FollowLiteLevel>) mDaoSession.getFollowLiteLevelDao().loadAll() ;
        }
    }

    private void openDaoSession(){
        DatabaseHelper databaseHelper = new DatabaseHelper(mContext);
        // The session is built on the readable database, and the code here only runs queries
        // through it.
        DaoMaster daoMaster = new DaoMaster(databaseHelper.getReadableDatabase());
        mDaoSession = daoMaster.newSession();
    }

    /**
     * Generate all picture names for the given trial
     * @return the trial with the results list
     */
    public FollowTrial generateTrialPictures() {
        // New lists keep a second call on the same generator from appending to the pictures of an
        // earlier call; the add methods below append to these lists.
        mTrial.setTargetPictures(new ArrayList<String>());
        mTrial.setTargetFoils(new ArrayList<String>());

        generateTrialTargets();
        generateTrialFoils();

        return mTrial;
    }

    protected abstract void generateTrialTargets();
    protected abstract void generateTrialFoils();


    protected void generateLiteTargets(){
        for (int i=0; i<mTrial.getTargets().size(); i++){

            // Target i must match that lite level's name and colour for i; level number 2, for
            // example, reads mLiteLevels index 1.
            QueryBuilder<FollowItem> targetQuery = mDaoSession.getFollowItemDao().queryBuilder()
                    .where(FollowItemDao.Properties.Name.eq(mLiteLevels.get(mTrial.getLevelNumber().intValue() - 1).getNameForTarget(i)))
                    .where(FollowItemDao.Properties.Color.eq(mLiteLevels.get(mTrial.getLevelNumber().intValue() - 1).getColorForTarget(i)));
            // A target group of "all" leaves shading and size unfiltered, so only name and colour
            // must match.
            if(!mTrial.getTargetGroup().equals("all")) {
                targetQuery.where(FollowItemDao.Properties.Shading.eq(mLiteLevels.get(mTrial.getLevelNumber().intValue() - 1).getShadingForTarget(i))).
                        where(FollowItemDao.Properties.Size.eq(mLiteLevels.get(mTrial.getLevelNumber().intValue() - 1).getSizeForTarget(i)));
            }
            ArrayList<FollowItem> items = (ArrayList<FollowItem>) targetQuery.list();
            // The first matching item is used, not a random one; an empty result makes get(0)
            // throw IndexOutOfBoundsException.
            mTrial.addTargetPicture(items.get(0).getPicture());
        }
    }

    /**
     * Converts property string to appropriate param name
     */
    protected Property getItemPropertyName(String property){
        // Checks run in this order and use contains, so "color_size" resolves to Color and a
        // string holding both "name" and "color" resolves to Name.
        if (property.contains("name")) {
            return FollowItemDao.Properties.Name;
        } else if (property.contains("color")) {
            return FollowItemDao.Properties.Color;
        } else if (property.contains("size")) {
            return FollowItemDao.Properties.Size;
        } else if (property.contains("shading")) {
            return FollowItemDao.Properties.Shading;
        } else {
            throw new IllegalArgumentException("No such property with name "+ property +" in entity FollowItem");
        }
    }
}
