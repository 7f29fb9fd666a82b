/*
 * Holds one identify level: a sentence, a target picture and three foil pictures, plus its trial
 * flag, level number and parent level id. It implements LevelProperties, and getTrialTask returns
 * the sentence as the task. The two getImagesList methods build the picture lists for a trial.
 * Both put the target Picture first; one always adds all three foils, and the other adds foils
 * according to the field size.
 */
package com.zennedex.advancedcomprehensiontherapy.model.database.dao;

import java.util.ArrayList;

/**
 * Entity mapped to table "IDENTIFY_LEVEL".
 */
public class IdentifyLevel implements LevelProperties {

    private Long id;
    private String Sentence;
    private String Picture;
    /**
     * FoilSame1, FoilSame2 and FoilDifferent are the foil pictures that getImagesList places after
     * the target Picture.
     */
    private String FoilSame1;
    private String FoilSame2;
    private String FoilDifferent;
    /**
     * A Boolean rather than a boolean, so a level can have no trial flag set; getTrial returns
     * null in that case.
     */
    private Boolean Trial;
    private Integer LevelNumber;
    private Long LevelId;

    public IdentifyLevel() {
    }

    public IdentifyLevel(Long id) {
        this.id = id;
    }

    public IdentifyLevel(Long id, String Sentence, String Picture, String FoilSame1, String FoilSame2, String FoilDifferent, Boolean Trial,Integer LevelNumber, Long LevelId) {
        this.id = id;
        this.Sentence = Sentence;
        this.Picture = Picture;
        this.FoilSame1 = FoilSame1;
        this.FoilSame2 = FoilSame2;
        this.FoilDifferent = FoilDifferent;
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

    public String getFoilSame1() {
        return FoilSame1;
    }

    public void setFoilSame1(String FoilSame1) {
        this.FoilSame1 = FoilSame1;
    }

    public String getFoilSame2() {
        return FoilSame2;
    }

    public void setFoilSame2(String FoilSame2) {
        this.FoilSame2 = FoilSame2;
    }

    public String getFoilDifferent() {
        return FoilDifferent;
    }

    public void setFoilDifferent(String FoilDifferent) {
        this.FoilDifferent = FoilDifferent;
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

    /**
     * The task text for this level type is the sentence itself.
     */
    @Override
    public String getTrialTask() {
        return getSentence();
    }

    /**
     * Always returns four entries in the order Picture, FoilDifferent, FoilSame1, FoilSame2, and
     * includes any that are null.
     */
    public ArrayList<String> getImagesList() {
        ArrayList<String> imagesList = new ArrayList<>();
        imagesList.add(getPicture());
        imagesList.add(getFoilDifferent());
        imagesList.add(getFoilSame1());
        imagesList.add(getFoilSame2());
        return imagesList;
    }

    /**
     * The foils come in a different order here than in the no-argument version. fieldSize 4 gives
     * Picture, FoilSame1, FoilSame2, FoilDifferent; 3 gives Picture, FoilSame2, FoilDifferent; 2
     * gives Picture, FoilDifferent. Any other value, such as 1 or 5, returns only Picture.
     */
    public ArrayList<String> getImagesList(int fieldSize) {
        ArrayList<String> imagesList = new ArrayList<>();
        imagesList.add(getPicture());

        // Cases fall through so that larger fields also get the foils of smaller ones
        switch (fieldSize) {
            case 4:
                imagesList.add(getFoilSame1());
            case 3:
                imagesList.add(getFoilSame2());
            case 2:
                imagesList.add(getFoilDifferent());
        }

        return imagesList;
    }

    /**
     * Includes every field except LevelNumber; null strings print as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "IdentifyLevel{" +
                "id=" + id +
                ", Sentence='" + Sentence + '\'' +
                ", Picture='" + Picture + '\'' +
                ", FoilSame1='" + FoilSame1 + '\'' +
                ", FoilSame2='" + FoilSame2 + '\'' +
                ", FoilDifferent='" + FoilDifferent + '\'' +
                ", Trial=" + Trial +
                ", LevelId=" + LevelId +
                '}';
    }

}
