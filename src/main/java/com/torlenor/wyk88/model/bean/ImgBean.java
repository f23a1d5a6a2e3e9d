/*
 * ResultBean response whose data holds a single imgurl string.
 */
package com.torlenor.wyk88.model.bean;

public class ImgBean extends ResultBean {


    public DataBean data;

    public static class DataBean {

        public String imgurl;
    }
}
