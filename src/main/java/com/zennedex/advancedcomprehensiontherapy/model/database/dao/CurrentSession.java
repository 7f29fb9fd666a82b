/*
 * Holds one row of the CURRENT_SESSION table: start, active-time and stop values plus four
 * counters for right, wrong, hint-assisted right and repeat results, each a nullable wrapper so an
 * unset column stays null. Besides accessors it only offers toString, which prints every field,
 * nulls included.
 */
package com.zennedex.advancedcomprehensiontherapy.model.database.dao;

public class CurrentSession {

    /**
     * Null until the object is inserted; CurrentSessionDao then fills in the SQLite row id.
     */
    private Long id;
    private Long Start;
    private Long ActiveTime;
    private Long Stop;
    private Integer RightScore;
    private Integer WrongScore;
    private Integer HintRightScore;
    private Integer RepeatScore;

    public CurrentSession() {
    }

    public CurrentSession(Long id) {
        this.id = id;
    }

    /**
     * Parameter order follows the table's column order, which CurrentSessionDao.readEntity relies
     * on when it passes cursor values in sequence.
     */
    public CurrentSession(Long id, Long Start, Long ActiveTime, Long Stop, Integer RightScore, Integer WrongScore, Integer HintRightScore, Integer RepeatScore) {
        this.id = id;
        this.Start = Start;
        this.ActiveTime = ActiveTime;
        this.Stop = Stop;
        this.RightScore = RightScore;
        this.WrongScore = WrongScore;
        this.HintRightScore = HintRightScore;
        this.RepeatScore = RepeatScore;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStart() {
        return Start;
    }

    public void setStart(Long Start) {
        this.Start = Start;
    }

    public Long getActiveTime() {
        return ActiveTime;
    }

    public void setActiveTime(Long ActiveTime) {
        this.ActiveTime = ActiveTime;
    }

    public Long getStop() {
        return Stop;
    }

    public void setStop(Long Stop) {
        this.Stop = Stop;
    }

    public Integer getRightScore() {
        return RightScore;
    }

    public void setRightScore(Integer RightScore) {
        this.RightScore = RightScore;
    }

    public Integer getWrongScore() {
        return WrongScore;
    }

    public void setWrongScore(Integer WrongScore) {
        this.WrongScore = WrongScore;
    }

    public Integer getHintRightScore() {
        return HintRightScore;
    }

    public void setHintRightScore(Integer HintRightScore) {
        this.HintRightScore = HintRightScore;
    }

    public Integer getRepeatScore() {
        return RepeatScore;
    }

    public void setRepeatScore(Integer RepeatScore) {
        this.RepeatScore = RepeatScore;
    }

    @Override
    public String toString() {
        // String concatenation turns null wrappers into the text null, so a partly filled session
        // still prints without throwing.
        return "CurrentSession{" +
                "id=" + id +
                ", Start=" + Start +
                ", ActiveTime=" + ActiveTime +
                ", Stop=" + Stop +
                ", RightScore=" + RightScore +
                ", WrongScore=" + WrongScore +
                ", HintRightScore=" + HintRightScore +
                ", RepeatScore=" + RepeatScore +
                '}';
    }
}
