/*
 * ResultBean response whose data holds birthday, city and province strings and int examtype and
 * sex values.
 */
package com.torlenor.wyk88.model.bean;

public class InfoBean extends ResultBean {


    public DataBean data;

    public static class DataBean {

        public String birthday;

        public int examtype;

        public int sex;

        public String city;
        public String province;
    }
}
