/*
 * ResultBean response listing entries with int id, parentid and rcount plus a name.
 */
package com.torlenor.wyk88.model.bean;

import java.util.List;

public class ErrorBean extends ResultBean {
    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public String name;
        public int parentid;
        public int rcount;
    }
}
