/*
 * Holds one IMAGE_STATE row in memory as plain fields with getters and setters. ImageStateDao
 * copies these fields to and from the table column by column, and uses the seven-argument
 * constructor to rebuild a row from a cursor.
 */
package com.zennedex.advancedcomprehensiontherapy.model.database.dao;

/**
 * Entity mapped to table "IMAGE_STATE": one picture shown in a trial. SessionId is the key of the
 * trial's SESSION_INFO row. Clicked starts false and Index starts at 0 (no recorded answer).
 */
public class ImageState {

    /**
     * Null until the row is inserted; ImageStateDao.updateKeyAfterInsert then writes the new row
     * id back here.
     */
    private Long id;
    private String Filename;
    /**
     * The int and boolean fields map to NOT NULL columns, so they are always stored, as 0 or false
     * when never set.
     */
    private int Position;
    private boolean Target;
    private boolean Clicked;
    private int Index;
    /**
     * Boxed, so it can be null; the DAO then leaves its parameter unbound and the SESSION_ID
     * column holds NULL.
     */
    private Long SessionId;

    public ImageState() {
    }

    public ImageState(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order, id first and SessionId last, and readEntity depends
     * on that order.
     */
    public ImageState(Long id, String Filename, int Position, boolean Target, boolean Clicked, int Index, Long SessionId) {
        this.id = id;
        this.Filename = Filename;
        this.Position = Position;
        this.Target = Target;
        this.Clicked = Clicked;
        this.Index = Index;
        this.SessionId = SessionId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFilename() {
        return Filename;
    }

    public void setFilename(String Filename) {
        this.Filename = Filename;
    }

    public int getPosition() {
        return Position;
    }

    public void setPosition(int Position) {
        this.Position = Position;
    }

    public boolean getTarget() {
        return Target;
    }

    public void setTarget(boolean Target) {
        this.Target = Target;
    }

    public boolean getClicked() {
        return Clicked;
    }

    public void setClicked(boolean Clicked) {
        this.Clicked = Clicked;
    }

    public int getIndex() {
        return Index;
    }

    public void setIndex(int Index) {
        this.Index = Index;
    }

    public Long getSessionId() {
        return SessionId;
    }

    public void setSessionId(Long SessionId) {
        this.SessionId = SessionId;
    }

}
