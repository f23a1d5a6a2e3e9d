package com.torlenor.wyk88.exam;

/**
 * One question-group video of a paper (PaperInfoDAO.getVideos).
 */
public class VideoBean {
    public String video;
}
