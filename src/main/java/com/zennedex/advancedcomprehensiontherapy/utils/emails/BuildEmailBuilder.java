/*
 * Supplies the Build activity's email wording. Task, stimulus, hint and answering method come from
 * fixed string resources, and an extra-words sentence is driven by a preference. Level lists are
 * read from the Build level-names table by their selected flag. The play mode is a fixed value,
 * not a preference.
 */
package com.zennedex.advancedcomprehensiontherapy.utils.emails;

import android.content.Context;

import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNameProperties;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesBuild;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesBuildDao;
import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;

public class BuildEmailBuilder extends BaseEmailReportBuilder {

    public BuildEmailBuilder(String activityType, DaoSession daoSession, Context context) {
        super(activityType, daoSession, context);
    }

    @Override
    protected String getActivitySpecificInfo() {
        return " " + getString(R.string.email_build_extra_words, getExtraWordsCount(), getWordsString());
    }

    /**
     * Zero is shown as "no" rather than "0". getWordsString reads the same preference again and
     * picks "word was" only for exactly 1, so 0 reads "no ... words were" and 3 reads "3 ... words
     * were".
     */
    private String getExtraWordsCount() {
        int extraWords = PrefUtils.getBuildExtraWords(mContext);
        return extraWords == 0 ? "no" : String.valueOf(extraWords);
    }

    private String getWordsString() {
        return PrefUtils.getBuildExtraWords(mContext)==1 ? "word was" : "words were";
    }

    @Override
    protected int getPlayMode() {
        // Fixed regardless of preferences, so the base class's read-mode check compares against
        // this constant only.
        return R.id.mode_listen;
    }

    @Override
    protected ArrayList<? extends LevelNameProperties> getSelectedLevels() {
        QueryBuilder<LevelNamesBuild> qb = mDaoSession.getLevelNamesBuildDao().queryBuilder();
        qb.where(LevelNamesBuildDao.Properties.Selected.eq(true));
        return (ArrayList<LevelNamesBuild>) qb.list();
    }

    @Override
    protected ArrayList<? extends LevelNameProperties> getAllLevels() {
        QueryBuilder<LevelNamesBuild> qb = mDaoSession.getLevelNamesBuildDao().queryBuilder();
        // Returns the unselected levels, which the lite performance table uses to label its rows.
        qb.where(LevelNamesBuildDao.Properties.Selected.eq(false));
        return (ArrayList<LevelNamesBuild>) qb.list();
    }

    @Override
    protected String getTaskName() {
return getString(R.string.email_build_taskname);
    }

    @Override
    protected String getStimulusType() {
return getString(R.string.email_build_stimulus_type);
    }

    @Override
    protected String getHintType() {
return getString(R.string.email_build_hint_type);
    }

    @Override
    protected String getAnsweringMethod() {
return getString(R.string.email_build_answering_method);
    }

    @Override
    protected String getAnswerType() {
// Singular only when exactly one sentence was right after a hint.
return mCurrentSession.getHintRightScore()==1 ? "sentence correctly" : "sentences correctly";
    }
}
