/*
 * Reads CSV files from raw resources and inserts their rows through the shared session into three
 * level-names tables and three matching level-content tables, one pair each for identify, build
 * and follow. Each public import method opens a reader that has already skipped the header and
 * hands the rows to a per-line method that a subclass can override. Content rows resolve their
 * level id from the names tables with the base lookups, so each names file must be imported before
 * its content file. Column positions are fixed by the index constants, and a row shorter than the
 * highest index used throws.
 */
package com.zennedex.advancedcomprehensiontherapy.model.database.importdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.bytecode.opencsv.CSVReader;

import com.zennedex.advancedcomprehensiontherapy.model.database.dao.BuildLevel;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowLevel;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.IdentifyLevel;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesBuild;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesFollow;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesIdentify;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CsvImport extends BaseImport {

    public CsvImport(Context context, SQLiteDatabase db) {
        super(context, db);
    }

    /**
     * Column positions shared by the three level-names files.
     */
    protected static final int CSV_COLUMN_LEVEL_NUMBER = 0;
    protected static final int CSV_COLUMN_LEVEL_NAME = 1;
    protected static final int CSV_COLUMN_LEVEL_TRIAL = 2;


    protected static final int CSV_IDENTIFY_LEVEL = 0;
    protected static final int CSV_IDENTIFY_SENTENCE = 1;
    protected static final int CSV_IDENTIFY_PICTURE = 2;
    protected static final int CSV_IDENTIFY_FOIL1 = 3;
    protected static final int CSV_IDENTIFY_FOIL2 = 4;
    protected static final int CSV_IDENTIFY_FOIL3 = 5;
    protected static final int CSV_IDENTIFY_TRIAL = 6;

    protected static final int CSV_BUILD_LEVEL = 0;
    protected static final int CSV_BUILD_SENTENCE = 1;
    protected static final int CSV_BUILD_PICTURE = 2;
    protected static final int CSV_BUILD_EXTRA1 = 3;
    protected static final int CSV_BUILD_EXTRA2 = 4;
    protected static final int CSV_BUILD_EXTRA3 = 5;
    protected static final int CSV_BUILD_TRIAL = 6;

    /**
     * Columns 1 and 4 of the follow file are not read.
     */
    protected static final int CSV_FOLLOW_LEVEL = 0;
    protected static final int CSV_FOLLOW_TYPE = 2;
    protected static final int CSV_FOLLOW_ANSWERS = 3;
    protected static final int CSV_FOLLOW_FIELDSIZE = 5;
    protected static final int CSV_FOLLOW_TARGETGROUP = 6;
    protected static final int CSV_FOLLOW_INSTRUCTION = 7;
    protected static final int CSV_FOLLOW_ANSWERSORDER = 8;
    protected static final int CSV_FOLLOW_TRIALSNUMBER = 9;
    protected static final int CSV_FOLLOW_TRIAL = 10;
    /**
     * Level numbers whose follow names row is flagged colorblind; follow content rows decide the
     * flag from their instruction text instead.
     */
    private static final int[] COLORBLIND_LEVELS = { 3, 9, 13, 15, 16};


    /**
     * Returns a reader whose first line has already been read and dropped as the header, so
     * callers see data rows only; res must be a raw resource id.
     */
    protected CSVReader getCSVReader(int res) throws IOException {
        InputStream inputStream = mContext.getResources().openRawResource(res);
        CSVReader csvReader = new CSVReader(new InputStreamReader(inputStream));
        csvReader.readNext();
        return csvReader;
    }


    /**
     * Only the exact lowercase string y gives true; Y, yes, an empty cell or null all give false.
     */
    protected boolean parseCsvBool(String val) {
        return "y".equals(val);
    }

    /**
     * Linear scan of COLORBLIND_LEVELS, e.g. 9 gives true and 10 gives false.
     */
    private boolean isColorblindLevel(int levelNumber) {
        boolean result = false;
        for (int level : COLORBLIND_LEVELS) {
            if (levelNumber == level) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Case-sensitive substring test: an instruction containing color gives true, one containing
     * only Color gives false, and a null instruction throws.
     */
    private boolean isColorblindLevelDefinition(String instruction) {
        return instruction.contains("color");
    }

    public void importIdentifyLevelNames(int res) throws IOException {
        CSVReader csvReader = getCSVReader(res);
        String[] nextLine = csvReader.readNext();
        while ((nextLine = csvReader.readNext()) != null) importIdentifyLevelNameLine(nextLine);
    }

    /**
     * Every names row starts unselected, and the level number is stored as the raw cell text.
     */
    protected void importIdentifyLevelNameLine(String[] nextLine) {
        LevelNamesIdentify data = new LevelNamesIdentify();
        data.setLevelNumber(nextLine[CSV_COLUMN_LEVEL_NUMBER]);
        data.setName(nextLine[CSV_COLUMN_LEVEL_NAME]);
        data.setTrial(parseCsvBool(nextLine[CSV_COLUMN_LEVEL_TRIAL]));
        data.setSelected(false);
        mDaoSession.getLevelNamesIdentifyDao().insert(data);
    }

    public void importBuildLevelNames(int res) throws IOException {
        CSVReader csvReader = getCSVReader(res);
        String[] nextLine = csvReader.readNext();
        while ((nextLine = csvReader.readNext()) != null) importBuildLevelNameLine(nextLine);
    }

    protected void importBuildLevelNameLine(String[] nextLine) {
        LevelNamesBuild data = new LevelNamesBuild();
        data.setLevelNumber(nextLine[CSV_COLUMN_LEVEL_NUMBER]);
        data.setName(nextLine[CSV_COLUMN_LEVEL_NAME]);
        data.setTrial(parseCsvBool(nextLine[CSV_COLUMN_LEVEL_TRIAL]));
        data.setSelected(false);
        mDaoSession.getLevelNamesBuildDao().insert(data);
    }

    public void importFollowLevelNames(int res) throws IOException {
        CSVReader csvReader = getCSVReader(res);
        String[] nextLine = csvReader.readNext();
        while ((nextLine = csvReader.readNext()) != null) importFollowLevelNameLine(nextLine);
    }

    protected void importFollowLevelNameLine(String[] nextLine) {
        LevelNamesFollow data = new LevelNamesFollow();
        data.setLevelNumber(nextLine[CSV_COLUMN_LEVEL_NUMBER]);
        data.setName(nextLine[CSV_COLUMN_LEVEL_NAME]);
        data.setTrial(parseCsvBool(nextLine[CSV_COLUMN_LEVEL_TRIAL]));
        // Here the level number cell goes through Integer.valueOf, so a non-numeric cell throws
        // NumberFormatException before the insert; e.g. 15 gives colorblind true.
        data.setColorblind(isColorblindLevel(Integer.valueOf((nextLine[CSV_COLUMN_LEVEL_NUMBER]))));
        data.setSelected(false);
        mDaoSession.getLevelNamesFollowDao().insert(data);
    }

    /**
     * Each data row becomes one IdentifyLevel, and a subclass override of importIdentifyLevelLine
     * can add further rows per line.
     */
    public void importIdentifyLevels(int res) throws IOException {
        CSVReader csvReader = getCSVReader(res);
        String[] nextLine;
        while ((nextLine = csvReader.readNext()) != null) importIdentifyLevelLine(nextLine);
    }

    protected void importIdentifyLevelLine(String[] nextLine) {
        IdentifyLevel data = new IdentifyLevel();
        // Colons in the sentence cell become commas, e.g. the cat: runs turns into the cat, runs.
        data.setSentence(nextLine[CSV_IDENTIFY_SENTENCE].replace(":", ","));
        data.setPicture(nextLine[CSV_IDENTIFY_PICTURE]);
        data.setFoilSame1(nextLine[CSV_IDENTIFY_FOIL1]);
        data.setFoilSame2(nextLine[CSV_IDENTIFY_FOIL2]);
        data.setFoilDifferent(nextLine[CSV_IDENTIFY_FOIL3]);
        data.setTrial(parseCsvBool(nextLine[CSV_IDENTIFY_TRIAL]));

        // The level column is parsed twice: once to find the names row id by number and once to
        // store the number itself. The lookup throws if that level's name was not imported.
        data.setLevelId(getIdentifyLevelId(Integer.valueOf(nextLine[CSV_IDENTIFY_LEVEL])));
        data.setLevelNumber(Integer.valueOf(nextLine[CSV_IDENTIFY_LEVEL]));

        mDaoSession.getIdentifyLevelDao().insert(data);
    }


    public void importBuildLevels(int res) throws IOException {
        CSVReader csvReader = getCSVReader(res);
        String[] nextLine;
        while ((nextLine = csvReader.readNext()) != null) importBuildLevelLine(nextLine);
    }

    protected void importBuildLevelLine(String[] nextLine) {
        BuildLevel data = new BuildLevel();
        data.setSentence(nextLine[CSV_BUILD_SENTENCE].replace(":", ","));
        data.setPicture(nextLine[CSV_BUILD_PICTURE]);
        data.setExtraSubject(nextLine[CSV_BUILD_EXTRA1]);
        data.setExtraVerb(nextLine[CSV_BUILD_EXTRA2]);
        data.setExtraObjective(nextLine[CSV_BUILD_EXTRA3]);
        data.setTrial(parseCsvBool(nextLine[CSV_BUILD_TRIAL]));

        // Same rule as the identify rows: the build names file must already be imported.
        data.setLevelId(getBuildLevelId(Integer.valueOf(nextLine[CSV_BUILD_LEVEL])));
        data.setLevelNumber(Integer.valueOf(nextLine[CSV_BUILD_LEVEL]));

        mDaoSession.getBuildLevelDao().insert(data);
    }


    public void importFollowLevels(int res) throws IOException {
        CSVReader csvReader = getCSVReader(res);
        String[] nextLine;
        while ((nextLine = csvReader.readNext()) != null) importFollowLevelLine(nextLine);
    }

    /**
     * Building the entity is split out so that a subclass can reuse it and change the level id
     * before its own insert.
     */
    protected void importFollowLevelLine(String[] nextLine) {
        FollowLevel data = formFollowLevelForImport(nextLine);
        mDaoSession.getFollowLevelDao().insert(data);
    }


    /**
     * Maps one follow row to an unsaved FollowLevel whose level id is already resolved. The
     * answers, field size, trials and level cells go through Integer.valueOf and throw on
     * non-numeric text.
     */
    protected FollowLevel formFollowLevelForImport(String[] nextLine) {
        FollowLevel data = new FollowLevel();
        data.setType(nextLine[CSV_FOLLOW_TYPE]);
        data.setAnswers(Integer.valueOf(nextLine[CSV_FOLLOW_ANSWERS]));
        data.setFieldSize(Integer.valueOf(nextLine[CSV_FOLLOW_FIELDSIZE]));
        data.setTargetGroup(nextLine[CSV_FOLLOW_TARGETGROUP]);
        data.setInstruction(nextLine[CSV_FOLLOW_INSTRUCTION].replace(":", ","));
        data.setOrderOfAnswers(nextLine[CSV_FOLLOW_ANSWERSORDER]);
        data.setTrialsPerLevel(Integer.valueOf(nextLine[CSV_FOLLOW_TRIALSNUMBER]));
        data.setTrial(parseCsvBool(nextLine[CSV_FOLLOW_TRIAL]));
        // The colorblind test runs on the raw instruction cell, before colons become commas, which
        // does not change whether it contains color.
        data.setColorblind(isColorblindLevelDefinition(nextLine[CSV_FOLLOW_INSTRUCTION]));

        data.setLevelId(getFollowLevelId(Integer.valueOf(nextLine[CSV_FOLLOW_LEVEL])));
        data.setLevelNumber(Integer.valueOf(nextLine[CSV_FOLLOW_LEVEL]));
        return data;
    }




}
