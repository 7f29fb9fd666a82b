/*
 * Supplies the Identify activity's email wording and adds a field-size section. When the
 * field-size preference is nonzero, the report names that one size. When it is zero, the size is
 * automatic and scores are broken down by the image count stored on each trial. Sentence and hint
 * types depend on the Identify play-mode preference. Levels come from the Identify level-names
 * table by their selected flag.
 */
package com.zennedex.advancedcomprehensiontherapy.utils.emails;

import android.content.Context;

import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNameProperties;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesIdentify;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesIdentifyDao;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.SessionInfo;
import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import timber.log.Timber;

public class IdentifyEmailBuilder extends BaseEmailReportBuilder {
    private static final String TAG = "IdentifyEmailBuilder";
    /**
     * Size reported in automatic mode when trials show a single image count; the breakdown also
     * reads this size minus one and minus two.
     */
    private static final int DEFAULT_AUTO_FIELD_SIZE = 4;

    public IdentifyEmailBuilder(String activityType, DaoSession daoSession, Context context) {
        super(activityType, daoSession, context);
    }

    @Override
    protected String getActivitySpecificInfo() {
        // 0 means automatic field size; any other value is reported as the one size used.
        int fieldsize = PrefUtils.getIdentifyFieldSize(mContext);
        Timber.d("getActivitySpecificInfo: fieldSize = " + fieldsize);
        return fieldsize!=0 ? " "+getConstantFieldSizeString(fieldsize) :
                " "+getAutoFieldSizeString();
    }

    @Override
    protected String getTaskName() {
        return getString(R.string.email_identify_task_name);
    }

    @Override
    protected String getStimulusType() {
        return getString(R.string.email_identify_stimulus_summary, getSentenceType());
    }

    /**
     * Unknown modes fall back to an empty string, as in getHintType.
     */
    private String getSentenceType() {
        int mode = getPlayMode();
        return  mode==PrefUtils.MODE_LISTEN ? getString(R.string.email_identify_sentence_type_listen) :
                mode==PrefUtils.MODE_BOTH ? getString(R.string.email_identify_sentence_type_both) :
                        mode==PrefUtils.MODE_READ ? getString(R.string.email_identify_sentenct_type_read) :
                                "";
    }

    @Override
    protected String getHintType() {
        int mode = getPlayMode();
        return  mode==PrefUtils.MODE_LISTEN ? getString(R.string.email_identify_hint_type_listen) :
                mode==PrefUtils.MODE_BOTH ? getString(R.string.email_identify_hint_type_both) :
                        mode==PrefUtils.MODE_READ ? getString(R.string.email_identify_hint_type_read) :
                                "";
    }

    @Override
    protected String getAnsweringMethod() {
        return getString(R.string.email_identify_answering_method);
    }

    @Override
    protected String getAnswerType() {
        return mCurrentSession.getHintRightScore()==1 ? "answer correctly" : "answers correctly";
    }

    @Override
    protected int getPlayMode() {
        // Read from the Identify mode preference on every call.
        return PrefUtils.getIdentifyModeValue(mContext);
    }

    @Override
    protected ArrayList<? extends LevelNameProperties> getSelectedLevels() {
        QueryBuilder<LevelNamesIdentify> qb = mDaoSession.getLevelNamesIdentifyDao().queryBuilder();
        qb.where(LevelNamesIdentifyDao.Properties.Selected.eq(true));
        return (ArrayList<LevelNamesIdentify>) qb.list();
    }

    @Override
    protected ArrayList<? extends LevelNameProperties> getAllLevels() {
        QueryBuilder<LevelNamesIdentify> qb = mDaoSession.getLevelNamesIdentifyDao().queryBuilder();
        qb.where(LevelNamesIdentifyDao.Properties.Selected.eq(false));
        // Unselected levels, used only to label lite-table rows.
        return (ArrayList<LevelNamesIdentify>) qb.list();
    }

    private String getConstantFieldSizeString(int fieldSize) {
        return getString(R.string.email_identify_one_size, fieldSize);
    }

    /**
     * Groups trials by image count and scores each group on correctness alone. Unlike the level
     * table, it does not check whether a trial was answered.
     */
    private String getAutoFieldSizeString() {
        HashMap<Integer, TrialScore> fieldsizeScores = new HashMap<>();
        for (SessionInfo trial : mTrialInfos) {
            // Trials without an image count are skipped.
            if (trial.getImagesCount()!=null) {
            if (!fieldsizeScores.containsKey(trial.getImagesCount())) {
                fieldsizeScores.put(trial.getImagesCount(), new TrialScore());
            }
            fieldsizeScores.get(trial.getImagesCount()).incrementScore(trial.isCorrect());
        }
        }
        String fieldSizeString;
        // A single distinct count reports DEFAULT_AUTO_FIELD_SIZE, whatever that count actually
        // was.
        if (fieldsizeScores.size() == 1) {
            fieldSizeString = getConstantFieldSizeString(DEFAULT_AUTO_FIELD_SIZE);
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            // With two or more counts, the sentence gives the scores for sizes 4 and 3, read
            // straight from the map. For example, 3 right and 1 wrong at size 4, and 1 right and 1
            // wrong at size 3, give "3/4 (75%)" and "1/2 (50%)".
            if (fieldsizeScores.size() >= 2) {
                stringBuilder.append(getString(R.string.email_identify_two_sizes,
                        getScoreSummaryString(fieldsizeScores.get(DEFAULT_AUTO_FIELD_SIZE).getRight(),
                                fieldsizeScores.get(DEFAULT_AUTO_FIELD_SIZE).getWrong()),
                        getScoreSummaryString(fieldsizeScores.get(DEFAULT_AUTO_FIELD_SIZE-1).getRight(),// DEFAULT_AUTO_FIELD_SIZE is 4 and the second value is 3
                                fieldsizeScores.get(DEFAULT_AUTO_FIELD_SIZE-1).getWrong())));
            }
            // Exactly three counts add the size-2 score; four or more write only the two-size
            // sentence. When no trial has an image count the map is empty, neither branch appends,
            // and the section is just the leading space.
            if (fieldsizeScores.size() == 3) {
                stringBuilder.append(getString(R.string.email_identify_third_size,
                        getScoreSummaryString(fieldsizeScores.get(DEFAULT_AUTO_FIELD_SIZE-2).getRight(),
                                fieldsizeScores.get(DEFAULT_AUTO_FIELD_SIZE-2).getWrong())));
            }
            fieldSizeString = stringBuilder.toString();
        }
        return fieldSizeString;
    }
}
