/*
 * Serializable ResultBean response with a three-level tree. DataBean holds utid, names, plateid
 * and issort, then a structlist of StructlistBeanX. Each of those has counts, an isjian flag, a
 * correctrate and a twostructlist of StructlistBean.
 */
package com.torlenor.wyk88.model.bean;

import java.io.Serializable;
import java.util.List;

public class StructBean extends ResultBean implements Serializable{


    public DataBean data;
    public static class DataBean {


        public int utid;
        public String name;
        public String utname;
        public int plateid;
        public int issort;

        public List<StructlistBeanX> structlist;

        public static class StructlistBeanX {


            public int structid;
            public String structname;
            public int taskcount;

            public int completetask;
            public boolean isjian;
            public double correctrate;

            public List<StructlistBean> twostructlist;
            /**
             * StructlistBean is static and Serializable, so it can be created and stored on its
             * own, as FinishBean's dataset does.
             */
            public static class StructlistBean implements Serializable{
                public int completetask;

                public int nowstruct;

                public int taskcount;

                public int twostructid;

                public String twostructname;

                /**
                 * twostructpecent is a String while correctrate is a double. They are separate
                 * values.
                 */
                public String twostructpecent;
                public double correctrate;

            }
        }
    }
}
