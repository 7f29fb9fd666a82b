/*
 * Supplies the Follow activity's email wording. The stimulus sentence type and hint type are
 * chosen from the Follow play-mode preference, and the other parts are fixed resources. Levels
 * come from the Follow level-names table by their selected flag. The class adds no
 * activity-specific section to the body.
 */
package com.zennedex.advancedcomprehensiontherapy.utils.emails;

import android.content.Context;

import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNameProperties;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesFollow;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesFollowDao;
import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;

public class FollowEmailBuilder extends BaseEmailReportBuilder{

    public FollowEmailBuilder(String activityType, DaoSession daoSession, Context context) {
        super(activityType, daoSession, context);
    }

    @Override
    protected String getActivitySpecificInfo() {
        // Returns no leading space either, so nothing is added between the auditory section and
        // the score footer.
        return "";
    }

    @Override
    protected int getPlayMode() {
        // Read from preferences on each call, so each section sees the current setting. In read
        // mode the base class also leaves out the auditory repetition section.
        return PrefUtils.getFollowModeValue(mContext);
    }

    @Override
    protected ArrayList<? extends LevelNameProperties> getSelectedLevels() {
        QueryBuilder<LevelNamesFollow> qb = mDaoSession.getLevelNamesFollowDao().queryBuilder();
        qb.where(LevelNamesFollowDao.Properties.Selected.eq(true));
        return (ArrayList<LevelNamesFollow>) qb.list();
    }

    @Override
    protected ArrayList<? extends LevelNameProperties> getAllLevels() {
        QueryBuilder<LevelNamesFollow> qb = mDaoSession.getLevelNamesFollowDao().queryBuilder();
        qb.where(LevelNamesFollowDao.Properties.Selected.eq(false));
        // Unselected levels, used only to label rows in the lite performance table.
        return (ArrayList<LevelNamesFollow>) qb.list();
    }

    @Override
    protected String getTaskName() {
return getString(R.string.email_follow_task_name);
    }

    @Override
    protected String getStimulusType() {
return getString(R.string.email_follow_stimulus_summary, getSentenceType());
    }

    /**
     * A mode matching none of the three constants yields an empty string, so the stimulus sentence
     * is formatted with nothing in that slot.
     */
    private String getSentenceType() {
        int mode = getPlayMode();
        return mode==PrefUtils.MODE_LISTEN ? getString(R.string.email_follow_sentence_type_listen) :
               mode==PrefUtils.MODE_BOTH ? getString(R.string.email_follow_sentence_type_both) :
               mode==PrefUtils.MODE_READ ? getString(R.string.email_follow_sentence_type_read) :
               "";
    }

    @Override
    protected String getHintType() {
        // Same mode selection as getSentenceType, with the same empty fallback.
        int mode = getPlayMode();
        return mode==PrefUtils.MODE_LISTEN ? getString(R.string.email_follow_hint_type_listen) :
                mode==PrefUtils.MODE_BOTH ? getString(R.string.email_follow_hint_type_both) :
                        mode==PrefUtils.MODE_READ ? getString(R.string.email_follow_hint_type_read) :
                                "";
    }

    @Override
    protected String getAnsweringMethod() {
return getString(R.string.email_follow_answering_method);
    }

    @Override
    protected String getAnswerType() {
// Singular only when the hint-right score is exactly 1.
return mCurrentSession.getHintRightScore()==1 ? "answer correctly" : "answers correctly";
    }
}
