/*
 * Response whose data carries one url string in a non-static inner DataBean.
 */
package com.torlenor.wyk88.model.bean;

public class UpdateBean extends ResultBean {

    public DataBean data;

    public class DataBean {

        public String url;

    }
}
