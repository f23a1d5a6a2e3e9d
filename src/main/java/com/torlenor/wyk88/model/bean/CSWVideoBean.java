/*
 * Adds to ResultBean's code, result and message a nested payload carrying one csw_url string.
 */
package com.torlenor.wyk88.model.bean;

import java.io.Serializable;

public class CSWVideoBean extends ResultBean {

    public VideoBean data;

    public static class VideoBean implements Serializable {

        public String csw_url;
    }
}
