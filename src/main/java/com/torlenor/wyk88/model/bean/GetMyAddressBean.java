/*
 * ResultBean response listing AddressBean entries. Each has name, mobile, province, city, area and
 * address text, ids, an add time and two int flags.
 */
package com.torlenor.wyk88.model.bean;

import java.io.Serializable;
import java.util.List;

public class GetMyAddressBean extends ResultBean {

    public List<AddressBean> data;

    public class AddressBean implements Serializable {

        public String arear;
        public String mobile;
        public String truename;
        public String address;
        public int id;
        public String uid;
        public String addtime;
        public String province;
        public String city;
        /**
         * isdefault and istop are ints rather than booleans, so checks compare numbers.
         */
        public int isdefault;
        public int istop;

    }
}
