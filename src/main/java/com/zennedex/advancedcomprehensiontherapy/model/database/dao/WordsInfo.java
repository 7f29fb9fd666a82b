/*
 * Holds one WORDS_INFO row as a plain object whose wrapper-typed fields may each be null, while
 * WordsInfoDao does the column mapping; SessionId ties a word to a SessionInfo row.
 */
package com.zennedex.advancedcomprehensiontherapy.model.database.dao;

public class WordsInfo {

    private Long id;
    private String Word;
    private Integer SentencePosition;
    private Integer KeyboardPosition;
    private Boolean Fixed;
    private Long SessionId;

    /**
     * This constructor and the id-only one leave Word null, but the WORD column is NOT NULL, so
     * Word must be set before the object is stored.
     */
    public WordsInfo() {
    }

    public WordsInfo(Long id) {
        this.id = id;
    }

    public WordsInfo(Long id, String Word, Integer SentencePosition, Integer KeyboardPosition, Boolean Fixed, Long SessionId) {
        this.id = id;
        this.Word = Word;
        this.SentencePosition = SentencePosition;
        this.KeyboardPosition = KeyboardPosition;
        this.Fixed = Fixed;
        this.SessionId = SessionId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWord() {
        return Word;
    }

    public void setWord(String Word) {
        this.Word = Word;
    }

    public Integer getSentencePosition() {
        return SentencePosition;
    }

    public void setSentencePosition(Integer SentencePosition) {
        this.SentencePosition = SentencePosition;
    }

    public Integer getKeyboardPosition() {
        return KeyboardPosition;
    }

    public void setKeyboardPosition(Integer KeyboardPosition) {
        this.KeyboardPosition = KeyboardPosition;
    }

    public Boolean getFixed() {
        return Fixed;
    }

    public void setFixed(Boolean Fixed) {
        this.Fixed = Fixed;
    }

    public Long getSessionId() {
        return SessionId;
    }

    public void setSessionId(Long SessionId) {
        this.SessionId = SessionId;
    }

    /**
     * Leaves id null so an insert gets a fresh rowid, and sets SentencePosition to -1 and Fixed to
     * false so both columns are written as numbers instead of NULL.
     */
    public WordsInfo(String word, Integer keyboardPosition, Long sessionId) {
        Word = word;
        KeyboardPosition = keyboardPosition;
        SessionId = sessionId;
        SentencePosition = -1;
        Fixed = false;
    }
}
