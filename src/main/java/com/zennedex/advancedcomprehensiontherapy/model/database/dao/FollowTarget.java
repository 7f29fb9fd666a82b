/*
 * Holds one FOLLOW_TARGET row: two strings that are lists joined with "|", a picture, and the id
 * of the trial it belongs to. The array constructor joins the target names into TargetInfo and the
 * requirements into TargetParams, using the private helper for both.
 */
package com.zennedex.advancedcomprehensiontherapy.model.database.dao;

/**
 * Entity mapped to table "FOLLOW_TARGET".
 */
public class FollowTarget {

    private Long id;
    private String TargetParams;
    private String TargetInfo;
    private String Picture;
    private Long TrialId;

    /**
     * Written between items by stringArrayToString, so a joined string such as "a|b" can later be
     * split back into its items.
     */
    private static final String TARGET_ORDER_SEPARATOR = "|";

    public FollowTarget() {
    }

    public FollowTarget(Long id) {
        this.id = id;
    }

    public FollowTarget(Long id, String TargetParams, String TargetInfo, String Picture, Long TrialId) {
        this.id = id;
        this.TargetParams = TargetParams;
        this.TargetInfo = TargetInfo;
        this.Picture = Picture;
        this.TrialId = TrialId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTargetParams() {
        return TargetParams;
    }

    public void setTargetParams(String TargetParams) {
        this.TargetParams = TargetParams;
    }

    public String getTargetInfo() {
        return TargetInfo;
    }

    public void setTargetInfo(String TargetInfo) {
        this.TargetInfo = TargetInfo;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String Picture) {
        this.Picture = Picture;
    }

    public Long getTrialId() {
        return TrialId;
    }

    public void setTrialId(Long TrialId) {
        this.TrialId = TrialId;
    }

    /**
     * Leaves id null, so the row key is assigned when the row is inserted. Picture stays null.
     */
    public FollowTarget(Long trialId, String[] targetNames, String[] targetRequirements){
        setTrialId(trialId);
        setTargetInfo(stringArrayToString(targetNames));
        setTargetParams(stringArrayToString(targetRequirements));

    }

    /**
     * Adds each item followed by "|", then removes the final separator: {"a","b"} becomes "a|b|"
     * and then "a|b". A null item is written as "null". With an empty array the builder stays
     * empty, and deleteCharAt(-1) throws StringIndexOutOfBoundsException.
     */
    private String stringArrayToString(String[] stringArray){
        StringBuilder stringBuilder = new StringBuilder();
        for (String item: stringArray) {
            stringBuilder.append(item).append(TARGET_ORDER_SEPARATOR);
        }
        stringBuilder.deleteCharAt(stringBuilder.length()-1);
        return stringBuilder.toString();
    }

}
