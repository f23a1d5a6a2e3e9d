/*
 * Response whose data holds username, mobile and email strings, an Object imgurl, gold as a double
 * and an unread count.
 */
package com.torlenor.wyk88.model.bean;

public class UserInfoBean extends ResultBean {

    public DataBean data;

    public static class DataBean {

        public String username;
        public String mobile;
        public String email;
        public Object imgurl;
        public double gold;
        public int hasnotreadmessage;
    }
}
