/*
 * Standalone response that does not extend ResultBean: a string status and msg, plus a result
 * holding a number, expName, shippingAddress and a list of status/time entries.
 */
package com.torlenor.wyk88.model.bean;

import java.io.Serializable;
import java.util.List;

public class GetWuliuBean {

    public String status;
    public String msg;
    public WuliuBean result;

    /**
     * Success means status equals "0". Because equals is called on status, a null status throws
     * NullPointerException here.
     */
    public boolean isSuccess() {
        return status.equals("0");
    }

    public class WuliuBean implements Serializable {

        public String number;

        public List<Status> list;
        public String expName;
        public String shippingAddress;
    }

    public class Status implements Serializable {

        public String status;
        public String time;
    }
}
