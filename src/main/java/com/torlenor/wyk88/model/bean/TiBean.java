/*
 * Single question record with public fields and matching getters and setters, so callers can use
 * either path, and both read and write the same storage.
 */
package com.torlenor.wyk88.model.bean;

public class TiBean {

    public int ID;
    /**
     * QType, Difficulty and IState are plain ints with no range check, and each defaults to 0 when
     * unset.
     */
    public int QType;
    public String STitle;
    public int Difficulty;
    public int IState;
    public String Answer;
    public String Analysis;
    /**
     * Score is kept as a String, not a number, so callers must parse it before arithmetic; it is
     * null until set.
     */
    public String Score;
    /**
     * SOption is a single String; this class does no splitting or parsing of it.
     */
    public String SOption;
    public String FileUrl;
    public String VedioUrl;
    public String KenName;
    public String TagName;

    public int getID() {
        return ID;
    }

    /**
     * Setters only assign and do not validate, so null strings and any int value are accepted.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public int getQType() {
        return QType;
    }

    public void setQType(int QType) {
        this.QType = QType;
    }

    public String getSTitle() {
        return STitle;
    }

    public void setSTitle(String STitle) {
        this.STitle = STitle;
    }

    public int getDifficulty() {
        return Difficulty;
    }

    public void setDifficulty(int Difficulty) {
        this.Difficulty = Difficulty;
    }

    public int getIState() {
        return IState;
    }

    public void setIState(int IState) {
        this.IState = IState;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String Answer) {
        this.Answer = Answer;
    }

    public String getAnalysis() {
        return Analysis;
    }

    public void setAnalysis(String Analysis) {
        this.Analysis = Analysis;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String Score) {
        this.Score = Score;
    }

    public String getSOption() {
        return SOption;
    }

    public void setSOption(String SOption) {
        this.SOption = SOption;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String FileUrl) {
        this.FileUrl = FileUrl;
    }

    public String getVedioUrl() {
        return VedioUrl;
    }

    public void setVedioUrl(String VedioUrl) {
        this.VedioUrl = VedioUrl;
    }

    public String getKenName() {
        return KenName;
    }

    public void setKenName(String KenName) {
        this.KenName = KenName;
    }

    public String getTagName() {
        return TagName;
    }

    public void setTagName(String TagName) {
        this.TagName = TagName;
    }

}
