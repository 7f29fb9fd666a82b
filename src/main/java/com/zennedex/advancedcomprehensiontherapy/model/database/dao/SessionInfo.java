package com.zennedex.advancedcomprehensiontherapy.model.database.dao;

/**
 * Entity mapped to table "SESSION_INFO": the stored state of one trial of the current session.
 * Primitive fields map to NOT NULL columns and start as false or 0.
 */
public class SessionInfo {

    private Long id;
    private Long TrialId;
    private Long LevelId;
    private boolean Answered;
    private boolean Correct;
    private boolean HintClicked;
    private int WrongAnswers;
    private Integer ImagesCount;
    private boolean HintTextVisible;
    private boolean TaskTextHighlighted;
    private boolean RepeatRequested;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public SessionInfo() {
    }

    public SessionInfo(Long id) {
        this.id = id;
    }

    public SessionInfo(Long id, Long TrialId, Long LevelId, boolean Answered, boolean Correct, boolean HintClicked, int WrongAnswers, Integer ImagesCount, boolean HintTextVisible, boolean TaskTextHighlighted, boolean RepeatRequested) {
        this.id = id;
        this.TrialId = TrialId;
        this.LevelId = LevelId;
        this.Answered = Answered;
        this.Correct = Correct;
        this.HintClicked = HintClicked;
        this.WrongAnswers = WrongAnswers;
        this.ImagesCount = ImagesCount;
        this.HintTextVisible = HintTextVisible;
        this.TaskTextHighlighted = TaskTextHighlighted;
        this.RepeatRequested = RepeatRequested;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTrialId() {
        return TrialId;
    }

    public void setTrialId(Long TrialId) {
        this.TrialId = TrialId;
    }

    public Long getLevelId() {
        return LevelId;
    }

    public void setLevelId(Long LevelId) {
        this.LevelId = LevelId;
    }

    public boolean getAnswered() {
        return Answered;
    }

    public void setAnswered(boolean Answered) {
        this.Answered = Answered;
    }

    public boolean getCorrect() {
        return Correct;
    }

    public void setCorrect(boolean Correct) {
        this.Correct = Correct;
    }

    public boolean getHintClicked() {
        return HintClicked;
    }

    public void setHintClicked(boolean HintClicked) {
        this.HintClicked = HintClicked;
    }

    public int getWrongAnswers() {
        return WrongAnswers;
    }

    public void setWrongAnswers(int WrongAnswers) {
        this.WrongAnswers = WrongAnswers;
    }

    public Integer getImagesCount() {
        return ImagesCount;
    }

    public void setImagesCount(Integer ImagesCount) {
        this.ImagesCount = ImagesCount;
    }

    public boolean getHintTextVisible() {
        return HintTextVisible;
    }

    public void setHintTextVisible(boolean HintTextVisible) {
        this.HintTextVisible = HintTextVisible;
    }

    public boolean getTaskTextHighlighted() {
        return TaskTextHighlighted;
    }

    public void setTaskTextHighlighted(boolean TaskTextHighlighted) {
        this.TaskTextHighlighted = TaskTextHighlighted;
    }

    public boolean getRepeatRequested() {
        return RepeatRequested;
    }

    public void setRepeatRequested(boolean RepeatRequested) {
        this.RepeatRequested = RepeatRequested;
    }

    /**
     * Correct at the first try: solved with no wrong answer and no hint, as the session score
     * counts it. A trial solved after a wrong answer or a hint is not correct here.
     */
    public boolean isCorrect() {
        return Correct && WrongAnswers == 0 && !HintClicked;
    }

    /**
     * Puts the trial back to unanswered: every answer, hint and repeat flag is cleared and the
     * wrong-answer count is 0. LevelId and ImagesCount are kept.
     */
    public void initToStartState(Long trialId) {
        TrialId = trialId;
        Answered = false;
        Correct = false;
        HintClicked = false;
        WrongAnswers = 0;
        HintTextVisible = false;
        TaskTextHighlighted = false;
        RepeatRequested = false;
    }

    /**
     * As initToStartState(Long), and also stores the number of images shown.
     */
    public void initToStartState(Long trialId, int fieldSize) {
        initToStartState(trialId);
        ImagesCount = fieldSize;
    }

}
