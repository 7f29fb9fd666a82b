/*
 * Chooses which target generator builds a follow trial, based on the level the trial belongs to.
 * The constructor opens one DAO session on the readable database, and the factory keeps it for
 * every later lookup. getTargetGenerator loads the trial's level record, takes its level number as
 * a string, and maps that to a generator class. For level 2 the choice also depends on the trial's
 * target group.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.session_forming.target_generator;

import android.content.Context;

import com.zennedex.advancedcomprehensiontherapy.model.FollowTrial;
import com.zennedex.advancedcomprehensiontherapy.model.database.DatabaseHelper;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoMaster;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesFollow;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesFollowDao;

import de.greenrobot.dao.DaoException;

import timber.log.Timber;

public class TargetGeneratorFactory {

    private static final String TAG = "TargetGeneratorFactory";
    /**
     * Opened once in the constructor and reused by every getTargetGenerator call.
     */
    private DaoSession mDaoSession;
    private Context mContext;

    public TargetGeneratorFactory(Context context) {
        mContext = context;
        // Must run in the constructor, since getTargetGenerator dereferences mDaoSession.
        openDaoSession();
    }

    private void openDaoSession() {
        DatabaseHelper databaseHelper = new DatabaseHelper(mContext);
        mDaoSession = new DaoMaster(databaseHelper.getReadableDatabase()).newSession();
    }

    /**
     * Mapping between level number and generators for following levels <br>
     * 	<code>Number</code> - <code>generator</code> <br>
     * 	<code>1</code> - <code>OnlyNameTargetGenerator</code> <br>
     * 	<code>2</code> - <code>OnlyAdjectivesTargetGenerator</code> <br>
     * 	<code>3</code> - <code>ThreeTargetGenerator</code> <br>
     * 	<code>4</code> - <code>OnlyNameTargetGenerator</code> <br>
     * 	<code>5</code> - <code>OnlyNameTargetGenerator</code> <br>
     * 	<code>6</code> - <code>NameAdjectivesTargetGenerator</code> <br>
     * 	<code>7</code> - <code>NameAdjectivesTargetGenerator</code> <br>
     * 	<code>8</code> - <code>OnlyNameTargetGenerator</code> <br>
     * 	<code>9</code> - <code>ConditionalTargetGenerator</code> <br>
     * 	<code>10</code> - <code>OnlyNameTargetGenerator</code> <br>
     * 	<code>11</code> - <code>OnlyNameTargetGenerator</code> <br>
     * 	<code>12</code> - <code>OnlyNameTargetGenerator</code> <br>
     * 	<code>13</code> - <code>NameAdjectivesTargetGenerator</code> <br>
     * 	<code>14</code> - <code>NameAdjectivesTargetGenerator</code> <br>
     * 	<code>15</code> - <code>FifteenTargetGenerator</code> <br>
     * 	<code>16</code> - <code>NameAdjectivesTargetGenerator</code> <br>
     */
    public BaseFollowTargetGenerator getTargetGenerator(FollowTrial trial) {
        LevelNamesFollow level;
        try {
            // uniqueOrThrow raises DaoException when no level row has this id; the catch turns
            // that into an IllegalArgumentException carrying the trial's string form.
            level = mDaoSession.getLevelNamesFollowDao().queryBuilder()
                    .where(LevelNamesFollowDao.Properties.Id.eq(trial.getLevelId()))
                    .uniqueOrThrow();
        } catch (DaoException e) {
            throw new IllegalArgumentException("Not founded level related to " + trial);
        }
        // The stored level number wins; only when it is null is the trial's own number used,
        // converted with String.valueOf so the string cases below can match it.
        String levelNumber = level.getLevelNumber() == null ? String.valueOf(trial.getLevelNumber()) : level.getLevelNumber();
        switch (levelNumber) {
            case "2":
                // Exact, case-sensitive comparison: only the group "all" selects
                // OnlyNameTargetGenerator, and any other group, e.g. "All", gets
                // OnlyAdjectivesTargetGenerator. A null group throws NullPointerException.
                if (trial.getTargetGroup().equals("all")) {
                    Timber.d("getTargetGenerator: OnlyNameTargetGenerator");
                    return new OnlyNameTargetGenerator(mContext, trial);
                } else {
                    Timber.d("getTargetGenerator: OnlyAdjectivesTargetGenerator");
                    return new OnlyAdjectivesTargetGenerator(mContext, trial);
                }
            case "3":
                Timber.d("getTargetGenerator: ThreeTargetGenerator");
                return new ThreeTargetGenerator(mContext, trial);
            case "1":
            case "4":
            case "5":
            case "8":
            case "10":
            case "11":
            case "12":
                Timber.d("getTargetGenerator: OnlyNameTargetGenerator");
                return new OnlyNameTargetGenerator(mContext, trial);
            case "6":
            case "7":
            case "13":
            case "14":
            case "16":
                Timber.d("getTargetGenerator: NameAdjectivesTargetGenerator");
                return new NameAdjectivesTargetGenerator(mContext, trial);
            case "9":
                Timber.d("getTargetGenerator: ConditionalTargetGenerator");
                return new ConditionalTargetGenerator(mContext, trial);
            case "15":
                Timber.d("getTargetGenerator: FifteenTargetGenerator");
                return new FifteenTargetGenerator(mContext, trial);
        }

        // Reached for any number without a case, such as "0" or "17"; the message shows the stored
        // level number, which is null when the trial's number was used.
        throw new IllegalArgumentException("Incorrect level number " + level.getLevelNumber() + " for level " + level);
    }
}
