/*
 * Serializable holder for one check-standard row: minor name, criterion, score, recorded result,
 * problem description, rectification suggestion and file path, all kept as strings with plain
 * getters and setters.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the JVM computes one from the class
 * shape, and adding or removing a field changes it.
 */
public class CheckStandardVo implements Serializable {

    private String minorName;
    private String criterion;
    /**
     * score is a String, not a number, so any arithmetic needs the caller to parse it and handle
     * null or non-numeric text.
     */
    private String score;
    private String recordResult;
    private String problemDescription;
    private String rectificationSuggestion;
    private String filePath;

    public String getMinorName() {
        return minorName;
    }

    public void setMinorName(String minorName) {
        this.minorName = minorName;
    }

    public String getCriterion() {
        return criterion;
    }

    public void setCriterion(String criterion) {
        this.criterion = criterion;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getRecordResult() {
        return recordResult;
    }

    public void setRecordResult(String recordResult) {
        this.recordResult = recordResult;
    }

    public String getProblemDescription() {
        return problemDescription;
    }

    public void setProblemDescription(String problemDescription) {
        this.problemDescription = problemDescription;
    }

    public String getRectificationSuggestion() {
        return rectificationSuggestion;
    }

    public void setRectificationSuggestion(String rectificationSuggestion) {
        this.rectificationSuggestion = rectificationSuggestion;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
