/*
 * ResultBean response listing MessBean items with id, title, body, datetime and endtime.
 */
package com.torlenor.wyk88.model.bean;

import java.io.Serializable;
import java.util.List;

public class MsgBean extends ResultBean {
    public List<MessBean> data;

    public class MessBean    implements Serializable{
        public int id;



        public String datetime;
        public String title;
        public String endtime;
        public String body;


        /**
         * isread is an int, while isCheck is a boolean that stays false until set.
         */
        public int isread;

        public boolean isCheck;


    }
}
