/*
 * Chooses the trial generator for a list of follow levels. An empty list is rejected. When isLite
 * holds, the lite generator is returned without touching the database. Otherwise the first level's
 * levelId is used to look up its LevelNamesFollow row, and that row's level number string picks
 * one of five generator classes. The other levels in the list are passed through to the generator
 * but play no part in the choice.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.session_forming.trial_generator;

import android.content.Context;

import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowLevel;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesFollow;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesFollowDao;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;

import timber.log.Timber;

public class TrialGeneratorFactory {

    private final String TAG = getClass().getSimpleName();
    private DaoSession mDaoSession;
    private Context mContext;
    /**
     * Computed once at class load from a constant expression, and shared by every factory
     * instance.
     */
    private static boolean isLite =  "lite".toLowerCase().contains("lite");

    public TrialGeneratorFactory(DaoSession daoSession, Context context){
        mDaoSession = daoSession;
        mContext = context;
    }

    /**
     * Throws IllegalArgumentException on an empty list, when no unique level row is found, and
     * when the level number is not in the switch.
     */
    public BaseFollowTrialGenerator getTrialGenerator(ArrayList<FollowLevel> levels){
        LevelNamesFollow level = null;
        if (levels.size() == 0) {
            throw new IllegalArgumentException("No levels in level list!");
        }
        BaseFollowTrialGenerator trialGenerator;
        if (isLite) {
            Timber.d("getTrialGenerator: LiteTrialGenerator");
            trialGenerator = new LiteTrialGenerator(levels, mDaoSession, mContext);
        } else {
            try {
                // uniqueOrThrow raises DaoException when the query matches no row or several rows;
                // both cases are reported as the same IllegalArgumentException.
                level = mDaoSession
                        .getLevelNamesFollowDao()
                        .queryBuilder()
                        .where(
                                LevelNamesFollowDao.Properties.Id.eq(levels.get(0).getLevelId()))
                        .uniqueOrThrow();
            } catch (DaoException e){
                throw new IllegalArgumentException("Not founded level related to " + levels.get(0));
            }

            Timber.d("getTrialGenerator: level number = " + level.getLevelNumber());
            // The level number is compared as a string, so "9" picks the conditional generator,
            // while a value such as "09" falls to the default case and throws.
            switch (level.getLevelNumber()) {
                case "1":
                    Timber.d("getTrialGenerator: LevelOneGenerator");
                    trialGenerator = new LevelOneGenerator(levels, mDaoSession, mContext);
                    break;
                case "2":
                    Timber.d("getTrialGenerator: LevelTwoGenerator");
                    trialGenerator = new LevelTwoGenerator(levels, mDaoSession, mContext);
                    break;
                case "4":
                case "5":
                case "8":
                case "10":
                case "11":
                case "12":
                    Timber.d("getTrialGenerator: LevelOnlyNameGenerator");
                    trialGenerator = new LevelOnlyNameGenerator(levels, mDaoSession, mContext);
                    break;
                case "3":
                case "6":
                case "7":
                case "13":
                case "14":
                case "15":
                case "16":
                    Timber.d("getTrialGenerator: LevelAdjectivesGenerator");
                    trialGenerator = new LevelAdjectivesGenerator(levels, mDaoSession, mContext);
                    break;
                case "9":
                    Timber.d("getTrialGenerator: LevelConditionalGenerator");
                    trialGenerator = new LevelConditionalGenerator(levels, mDaoSession, mContext);
                    break;
                default:
                    throw new IllegalArgumentException("Incorrect level number " +
                            level.getLevelNumber() + " for level " + level);
            }
        }
        return trialGenerator;
    }

}
