/*
 * Response whose data holds an int amount and an elist of entries, each with an int errortagid, a
 * double errorpecent and an int pernum.
 */
package com.torlenor.wyk88.model.bean;

import java.util.List;

public class WrongNumberBean extends ResultBean {

    /**
     * data : {"amount":20,"elist":[{"errortagid":3915,"errorpecent":83.3,"pernum":10},{"errortagid":-1,"errorpecent":83.3,"pernum":10}]}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * amount : 20
         * elist : [{"errortagid":3915,"errorpecent":83.3,"pernum":10},{"errortagid":-1,"errorpecent":83.3,"pernum":10}]
         */

        public int amount;
        public List<ElistBean> elist;

        public static class ElistBean {
            /**
             * errortagid : 3915
             * errorpecent : 83.3
             * pernum : 10
             */

            public int errortagid;
            /**
             * A double, so it keeps the fraction of a sample value such as 83.3.
             */
            public double errorpecent;
            public int pernum;
        }
    }
}
