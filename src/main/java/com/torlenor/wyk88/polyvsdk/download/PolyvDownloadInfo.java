/*
 * Serializable record of one offline video download. vid, duration, filesize and bitrate are fixed
 * at construction and have only getters, while title, progress and display names have setters.
 * isdownloadsuccess and isCheck are public fields that screens flip directly.
 */
package com.torlenor.wyk88.polyvsdk.download;

import java.io.Serializable;

/**
 * 一条离线视频下载记录，由 PolyvDBservice 存在 downloadlist 表中
 */
public class PolyvDownloadInfo implements Serializable {

    private String vid;
    private String duration;
    private long filesize;
    private int bitrate;
    private String title;
    /**
     * percent and total are plain counters set by callers; this class neither computes a ratio
     * from them nor caps one at the other.
     */
    private long percent;
    private long total;
    private String cname;
    private String pname;
    private String img;
    private String platename;
    private String subname;
    /** 1 为已下载完成 */
    public int isdownloadsuccess;
    /** 列表中是否选中 */
    public boolean isCheck;

    /**
     * Short form: cname, pname, img, platename, subname and title stay null, and percent, total
     * and isdownloadsuccess start at zero until set.
     */
    public PolyvDownloadInfo(String vid, String duration, long filesize, int bitrate) {
        this.vid = vid;
        this.duration = duration;
        this.filesize = filesize;
        this.bitrate = bitrate;
    }

    public PolyvDownloadInfo(String vid, String duration, long filesize, int bitrate, String cname,
                             String pname, String img, String platename, String subname) {
        // Delegates the four identity fields so both constructors set them the same way.
        this(vid, duration, filesize, bitrate);
        this.cname = cname;
        this.pname = pname;
        this.img = img;
        this.platename = platename;
        this.subname = subname;
    }

    public String getVid() {
        return vid;
    }

    public String getDuration() {
        return duration;
    }

    public long getFilesize() {
        return filesize;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getPercent() {
        return percent;
    }

    public void setPercent(long percent) {
        this.percent = percent;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    /**
     * The lower-case accessor names (getcname, setpname, getimg and so on) are kept as they stand,
     * and callers must use these exact spellings.
     */
    public String getcname() {
        return cname;
    }

    public void setcname(String cname) {
        this.cname = cname;
    }

    public String getpname() {
        return pname;
    }

    public void setpname(String pname) {
        this.pname = pname;
    }

    public String getimg() {
        return img;
    }

    public void setimg(String img) {
        this.img = img;
    }

    public String getPlatename() {
        return platename;
    }

    public void setPlatename(String platename) {
        this.platename = platename;
    }

    public String getSubname() {
        return subname;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    @Override
    public String toString() {
        return "PolyvDownloadInfo [vid=" + vid + ", duration=" + duration + ", filesize=" + filesize
                + ", bitrate=" + bitrate + ", title=" + title + ", percent=" + percent + ", total=" + total + "]";
    }
}
