/*
 * Extends the CSV import so that each exercise also gets one extra level, named from the
 * trial_levels_name string, that gathers copies of every row marked as trial. Follow content is
 * then followed by a separate table of lite targets. Each names import first inserts that extra
 * names row and keeps its generated id in a field. The line overrides insert the normal row
 * through the parent and then, for trial rows, a second copy pointing at the stored id. The names
 * imports must therefore run on the same instance before the content imports, or the copies are
 * linked to id 0, the field default.
 */
package com.zennedex.advancedcomprehensiontherapy.model.database.importdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.bytecode.opencsv.CSVReader;

import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.BuildLevel;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowLevel;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowLiteLevel;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.IdentifyLevel;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesBuild;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesFollow;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesIdentify;

import java.io.IOException;

public class ImportDatabaseLite extends CsvImport {


    /**
     * Column positions in follow_lite_targets: the level, the target count, then four cells for
     * each of three targets.
     */
    private static final int FOLLOW_LITE_LEVEL_NUMBER = 0;
    private static final int FOLLOW_LITE_NUMBER_TARGETS = 1;
    private static final int FOLLOW_LITE_NAME_1 = 2;
    private static final int FOLLOW_LITE_COLOR_1 = 3;
    private static final int FOLLOW_LITE_SIZE_1 = 4;
    private static final int FOLLOW_LITE_SHADING_1 = 5;
    private static final int FOLLOW_LITE_NAME_2 = 6;
    private static final int FOLLOW_LITE_COLOR_2 = 7;
    private static final int FOLLOW_LITE_SIZE_2 = 8;
    private static final int FOLLOW_LITE_SHADING_2 = 9;
    private static final int FOLLOW_LITE_NAME_3 = 10;
    private static final int FOLLOW_LITE_COLOR_3 = 11;
    private static final int FOLLOW_LITE_SIZE_3 = 12;
    private static final int FOLLOW_LITE_SHADING_3 = 13;

    /**
     * Row ids of the extra trial names rows, set by the names imports and read by the line
     * overrides.
     */
    private long mIdentifyTrialLevelId;
    private long mBuildTrialLevelId;
    private long mFollowTrialLevelId;

    public ImportDatabaseLite(Context context, SQLiteDatabase db) {
        super(context, db);
    }

    @Override
    public void importIdentifyLevelNames(int res) throws IOException {
        // Only the name and the selected flag are set on this row, and insert returns its new row
        // id.
        LevelNamesIdentify trialLevelName = new LevelNamesIdentify();
        trialLevelName.setName(mContext.getString(R.string.trial_levels_name));
        trialLevelName.setSelected(false);
        mIdentifyTrialLevelId = mDaoSession.getLevelNamesIdentifyDao().insert(trialLevelName);

        super.importIdentifyLevelNames(res);
    }

    @Override
    public void importBuildLevelNames(int res) throws IOException {
        LevelNamesBuild trialLevelName = new LevelNamesBuild();
        trialLevelName.setName(mContext.getString(R.string.trial_levels_name));
        trialLevelName.setSelected(false);
        mBuildTrialLevelId   = mDaoSession.getLevelNamesBuildDao().insert(trialLevelName);

        super.importBuildLevelNames(res);
    }

    @Override
    public void importFollowLevelNames(int res) throws IOException {
        LevelNamesFollow trialLevelName = new LevelNamesFollow();
        trialLevelName.setName(mContext.getString(R.string.trial_levels_name));
        trialLevelName.setSelected(false);
        mFollowTrialLevelId = mDaoSession.getLevelNamesFollowDao().insert(trialLevelName);

        super.importFollowLevelNames(res);
    }

    @Override
    protected void importIdentifyLevelLine(String[] nextLine) {
        super.importIdentifyLevelLine(nextLine);

        // A trial row is stored twice: the parent call links it to its own level, and this copy
        // links it to the extra level while keeping the original level number. E.g. a trial row of
        // level 4 ends up under level 4 and under the trial level.
        if (parseCsvBool(nextLine[CSV_IDENTIFY_TRIAL])) {
            // This field mapping repeats the parent's, so a change to the parent mapping has to be
            // repeated here and in the build override.
            IdentifyLevel data = new IdentifyLevel();
            data.setSentence(nextLine[CSV_IDENTIFY_SENTENCE].replace(":", ","));
            data.setPicture(nextLine[CSV_IDENTIFY_PICTURE]);
            data.setFoilSame1(nextLine[CSV_IDENTIFY_FOIL1]);
            data.setFoilSame2(nextLine[CSV_IDENTIFY_FOIL2]);
            data.setFoilDifferent(nextLine[CSV_IDENTIFY_FOIL3]);
            data.setTrial(parseCsvBool(nextLine[CSV_IDENTIFY_TRIAL]));
            data.setLevelId(mIdentifyTrialLevelId);
            data.setLevelNumber(Integer.valueOf(nextLine[CSV_IDENTIFY_LEVEL]));

            mDaoSession.getIdentifyLevelDao().insert(data);
        }
    }


    @Override
    protected void importBuildLevelLine(String[] nextLine) {
        super.importBuildLevelLine(nextLine);
        // Same two-row rule as the identify override, linked to the build trial level id.
        if (parseCsvBool(nextLine[CSV_BUILD_TRIAL])) {
            BuildLevel data = new BuildLevel();
            data.setSentence(nextLine[CSV_BUILD_SENTENCE].replace(":", ","));
            data.setPicture(nextLine[CSV_BUILD_PICTURE]);
            data.setExtraSubject(nextLine[CSV_BUILD_EXTRA1]);
            data.setExtraVerb(nextLine[CSV_BUILD_EXTRA2]);
            data.setExtraObjective(nextLine[CSV_BUILD_EXTRA3]);
            data.setTrial(parseCsvBool(nextLine[CSV_BUILD_TRIAL]));
            data.setLevelId(mBuildTrialLevelId);
            data.setLevelNumber(Integer.valueOf(nextLine[CSV_BUILD_LEVEL]));

            mDaoSession.getBuildLevelDao().insert(data);
        }
    }

    @Override
    public void importFollowLevels(int res) throws IOException {
        // Lite targets are imported right after the follow levels. Each target row looks up the id
        // of its follow names row by level number, so the follow names must already be imported.
        super.importFollowLevels(res);
        importFollowLiteTargets();

    }

    @Override
    protected void importFollowLevelLine(String[] nextLine) {
        super.importFollowLevelLine(nextLine);
        if (parseCsvBool(nextLine[CSV_FOLLOW_TRIAL])) {
            // Reuses the parent mapping and only swaps the level id before inserting the copy.
            FollowLevel data = formFollowLevelForImport(nextLine);
            data.setLevelId(mFollowTrialLevelId);
            mDaoSession.getFollowLevelDao().insert(data);
        }
    }


    private void importFollowLiteTargets() throws IOException {
        // The file is fixed rather than passed in, and getCSVReader skips its header.
        CSVReader csvReader = getCSVReader(R.raw.follow_lite_targets);
        String[] nextLine;
        while ((nextLine = csvReader.readNext()) != null) {
            importFollowLiteLine(nextLine);
        }
    }


    private void importFollowLiteLine(String[] nextLine) {
        FollowLiteLevel data = new FollowLiteLevel();
        // Throws if the level number cell is not numeric or names no imported follow level.
        data.setLevelId(getFollowLevelId(Integer.valueOf(nextLine[FOLLOW_LITE_LEVEL_NUMBER])));
        data.setLevelNumber(Integer.valueOf(nextLine[FOLLOW_LITE_LEVEL_NUMBER]));
        data.setNumberOfTargets(Integer.valueOf(nextLine[FOLLOW_LITE_NUMBER_TARGETS]));

        // All three target slots are copied as text whatever the target count says, and a row with
        // fewer than fourteen cells throws.
        data.setName1(nextLine[FOLLOW_LITE_NAME_1]);
        data.setColor1(nextLine[FOLLOW_LITE_COLOR_1]);
        data.setSize1(nextLine[FOLLOW_LITE_SIZE_1]);
        data.setShading1(nextLine[FOLLOW_LITE_SHADING_1]);

        data.setName2(nextLine[FOLLOW_LITE_NAME_2]);
        data.setColor2(nextLine[FOLLOW_LITE_COLOR_2]);
        data.setSize2(nextLine[FOLLOW_LITE_SIZE_2]);
        data.setShading2(nextLine[FOLLOW_LITE_SHADING_2]);

        data.setName3(nextLine[FOLLOW_LITE_NAME_3]);
        data.setColor3(nextLine[FOLLOW_LITE_COLOR_3]);
        data.setSize3(nextLine[FOLLOW_LITE_SIZE_3]);
        data.setShading3(nextLine[FOLLOW_LITE_SHADING_3]);

        mDaoSession.getFollowLiteLevelDao().insert(data);
    }




}
