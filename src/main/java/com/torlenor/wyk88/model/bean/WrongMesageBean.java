/*
 * Response whose data is a list of entries, each with ints EId, Id and QType and three String
 * fields.
 */
package com.torlenor.wyk88.model.bean;

import java.util.List;

public class WrongMesageBean extends ResultBean {
    public List<DataBean> data;

    public static class DataBean {

        public int EId;
        public int Id;
        public String ErrorContent;
        public String KenName;
        public String TagName;
        public int QType;
    }
}
