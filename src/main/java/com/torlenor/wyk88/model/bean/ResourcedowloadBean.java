/*
 * ResultBean response listing package resource entries. filesize and xmlurl are typed Object, so
 * readers must check the runtime type before casting.
 */
package com.torlenor.wyk88.model.bean;

import java.util.List;

public class ResourcedowloadBean extends ResultBean {

    public List<DataBean> data;

    public static class DataBean {

        public int packageid;

        public String packagename;

        public String version;

        public Object filesize;

        public Object xmlurl;
    }
}
