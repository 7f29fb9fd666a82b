/*
 * Holds one row of the BUILD_LEVEL table as a mutable bean and exposes it through the
 * LevelProperties interface, where the sentence also serves as the trial task. Besides the plain
 * accessors, it turns its stored sentence into a list of cleaned words and gathers its three extra
 * strings into a second list, so callers get both the sentence's words and the extra words from
 * one object.
 */
package com.zennedex.advancedcomprehensiontherapy.model.database.dao;

import java.util.ArrayList;

public class BuildLevel implements LevelProperties{

    /**
     * Primary key; left null on a new object so that inserting it lets SQLite assign the row id,
     * which the DAO then writes back here.
     */
    private Long id;
    private String Sentence;
    private String Picture;
    private String ExtraSubject;
    private String ExtraVerb;
    private String ExtraObjective;
    private Boolean Trial;
    private Integer LevelNumber;
    /**
     * Key of the parent row whose build list this level belongs to; the DAO's relationship query
     * matches on this value.
     */
    private Long LevelId;

    public BuildLevel() {
    }

    public BuildLevel(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order the DAO reads, so readEntity can pass cursor values
     * straight through in sequence.
     */
    public BuildLevel(Long id, String Sentence, String Picture, String ExtraSubject, String ExtraVerb, String ExtraObjective, Boolean Trial, Integer LevelNumber, Long LevelId) {
        this.id = id;
        this.Sentence = Sentence;
        this.Picture = Picture;
        this.ExtraSubject = ExtraSubject;
        this.ExtraVerb = ExtraVerb;
        this.ExtraObjective = ExtraObjective;
        this.Trial = Trial;
        this.LevelNumber = LevelNumber;
        this.LevelId = LevelId;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSentence() {
        return Sentence;
    }

    public void setSentence(String Sentence) {
        this.Sentence = Sentence;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String Picture) {
        this.Picture = Picture;
    }

    public String getExtraSubject() {
        return ExtraSubject;
    }

    public void setExtraSubject(String ExtraSubject) {
        this.ExtraSubject = ExtraSubject;
    }

    public String getExtraVerb() {
        return ExtraVerb;
    }

    public void setExtraVerb(String ExtraVerb) {
        this.ExtraVerb = ExtraVerb;
    }

    public String getExtraObjective() {
        return ExtraObjective;
    }

    public void setExtraObjective(String ExtraObjective) {
        this.ExtraObjective = ExtraObjective;
    }

    @Override
    public Boolean getTrial() {
        return Trial;
    }

    public void setTrial(Boolean Trial) {
        this.Trial = Trial;
    }

    @Override
    public Integer getLevelNumber() {
        return LevelNumber;
    }

    public void setLevelNumber(Integer LevelNumber) {
        this.LevelNumber = LevelNumber;
    }

    @Override
    public Long getLevelId() {
        return LevelId;
    }

    public void setLevelId(Long LevelId) {
        this.LevelId = LevelId;
    }

    @Override
    public String getTrialTask() {
        return getSentence();
    }

    /**
     * Removes every '|' from the sentence, splits on single spaces and strips every '.' from each
     * piece; for example "The cat| sat." gives [The, cat, sat]. Two adjacent spaces yield an empty
     * entry, and a null sentence throws NullPointerException.
     */
    public ArrayList<String> getWords(){
        ArrayList<String> words = new ArrayList<>();
        String[] splitted = getSentence().replace("|","").split(" ");
        for (String s:splitted) {
            words.add(s.replace(".",""));
        }
        return words;
    }

    /**
     * Always returns three entries in the order objective, subject, verb; a null field is added as
     * null rather than skipped.
     */
    public ArrayList<String> getExtraWords(){
        ArrayList<String> extraWords = new ArrayList<>();
        extraWords.add(getExtraObjective());
        extraWords.add(getExtraSubject());
        extraWords.add(getExtraVerb());

        return extraWords;
    }

}
