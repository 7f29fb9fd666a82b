/*
 * Holds one level's settings (type, answer count, field size, target group, instruction, answer
 * order, trials per level, colorblind and trial flags, level number and a level id) plus a list of
 * target requirements that only its setter fills. It serves as LevelProperties by offering its
 * instruction as the trial task, and a copy constructor duplicates the stored settings into a new
 * object.
 */
package com.zennedex.advancedcomprehensiontherapy.model.database.dao;

import java.util.ArrayList;

public class FollowLevel implements LevelProperties{

    private Long id;
    private String Type;
    private Integer Answers;
    private Integer FieldSize;
    private String TargetGroup;
    private String Instruction;
    private String OrderOfAnswers;
    private Integer TrialsPerLevel;

    public Boolean getTrial() {
        return Trial;
    }

    private Boolean Colorblind;
    private Boolean Trial;
    private Long LevelId;

    public Integer getLevelNumber() {
        return LevelNumber;
    }

    public void setLevelNumber(Integer LevelNumber) {
        this.LevelNumber = LevelNumber;
    }

    private Integer LevelNumber;

    public FollowLevel() {
    }

    public FollowLevel(Long id) {
        this.id = id;
    }

    /**
     * The argument order differs from the field order: LevelNumber comes eleventh and LevelId
     * last, so callers passing values by position must follow this signature. targetRequirements
     * is left null.
     */
    public FollowLevel(Long id, String Type, Integer Answers, Integer FieldSize, String TargetGroup, String Instruction, String OrderOfAnswers, Integer TrialsPerLevel, Boolean Colorblind, Boolean Trial, Integer LevelNumber, Long LevelId) {
        this.id = id;
        this.Type = Type;
        this.Answers = Answers;
        this.FieldSize = FieldSize;
        this.TargetGroup = TargetGroup;
        this.Instruction = Instruction;
        this.OrderOfAnswers = OrderOfAnswers;
        this.TrialsPerLevel = TrialsPerLevel;
        this.Colorblind = Colorblind;
        this.Trial = Trial;
        this.LevelNumber = LevelNumber;
        this.LevelId = LevelId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public Integer getAnswers() {
        return Answers;
    }

    public void setAnswers(Integer Answers) {
        this.Answers = Answers;
    }

    public Integer getFieldSize() {
        return FieldSize;
    }

    public void setFieldSize(Integer FieldSize) {
        this.FieldSize = FieldSize;
    }

    public String getTargetGroup() {
        return TargetGroup;
    }

    public void setTargetGroup(String TargetGroup) {
        this.TargetGroup = TargetGroup;
    }

    public String getInstruction() {
        return Instruction;
    }

    public void setInstruction(String Instruction) {
        this.Instruction = Instruction;
    }

    public String getOrderOfAnswers() {
        return OrderOfAnswers;
    }

    public void setOrderOfAnswers(String OrderOfAnswers) {
        this.OrderOfAnswers = OrderOfAnswers;
    }

    public Integer getTrialsPerLevel() {
        return TrialsPerLevel;
    }

    public void setTrialsPerLevel(Integer TrialsPerLevel) {
        this.TrialsPerLevel = TrialsPerLevel;
    }

    public Boolean getColorblind() {
        return Colorblind;
    }

    public void setColorblind(Boolean Colorblind) {
        this.Colorblind = Colorblind;
    }

    public void setTrial(Boolean Trial) {
        this.Trial = Trial;
    }

    public Long getLevelId() {
        return LevelId;
    }

    public void setLevelId(Long LevelId) {
        this.LevelId = LevelId;
    }

    /**
     * Satisfies LevelProperties by returning the instruction text unchanged, so it is null
     * whenever Instruction is.
     */
    @Override
    public String getTrialTask() {
        return getInstruction();
    }

    /**
     * Prints every field by name, including targetRequirements through the list's own toString;
     * null fields appear as "null".
     */
    @Override
    public String toString() {
        return "FollowLevel{" +
                "id=" + id +
                ", Type='" + Type + '\'' +
                ", Answers=" + Answers +
                ", FieldSize=" + FieldSize +
                ", TargetGroup='" + TargetGroup + '\'' +
                ", Instruction='" + Instruction + '\'' +
                ", OrderOfAnswers='" + OrderOfAnswers + '\'' +
                ", TrialsPerLevel=" + TrialsPerLevel +
                ", Colorblind=" + Colorblind +
                ", Trial=" + Trial +
                ", LevelNumber=" + LevelNumber +
                ", LevelId=" + LevelId +
                ", targetRequirements=" + targetRequirements +
                '}';
    }

    /**
     * Neither the full constructor nor the copy constructor sets this list; only
     * setTargetRequirements does. A copy made from another level therefore starts with null here.
     */
    private ArrayList<String[]> targetRequirements;


    /**
     * Returns the stored list itself, so changes made through it are seen by this level.
     */
    public ArrayList<String[]> getTargetRequirements() {
        return targetRequirements;
    }

    /**
     * Keeps the caller's list as given, so the caller and this level share the same list object.
     */
    public void setTargetRequirements(ArrayList<String[]> targetRequirements) {
        this.targetRequirements = targetRequirements;
    }

    /**
     * Copies the twelve stored fields one by one, id included, so the copy and the source carry
     * the same key. Every copied value is a String or a wrapper number or boolean, none of which
     * can be changed in place, so later setter calls on one object don't show in the other. A null
     * level throws NullPointerException at the first getter.
     */
    public FollowLevel(FollowLevel level) {
        this.id = level.getId();
        this.Type = level.getType();
        this.Answers = level.getAnswers();
        this.FieldSize = level.getFieldSize();
        this.TargetGroup = level.getTargetGroup();
        this.Instruction = level.getInstruction();
        this.OrderOfAnswers = level.getOrderOfAnswers();
        this.TrialsPerLevel = level.getTrialsPerLevel();
        this.Colorblind = level.getColorblind();
        this.Trial = level.getTrial();
        this.LevelId = level.getLevelId();
        this.LevelNumber = level.getLevelNumber();
    }
}
