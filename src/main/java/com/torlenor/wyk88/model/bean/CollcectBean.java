/*
 * Extends ResultBean with a list of entries that each carry only an int qid.
 */
package com.torlenor.wyk88.model.bean;

import java.util.List;

public class CollcectBean extends ResultBean {



    public List<DataBean> data;

    public static class DataBean {

        public int qid;


    }

}
