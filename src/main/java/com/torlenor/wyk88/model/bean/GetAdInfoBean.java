/*
 * ResultBean response whose data holds img_url and url strings.
 */
package com.torlenor.wyk88.model.bean;

import java.io.Serializable;

public class GetAdInfoBean extends ResultBean {
    public AdInfo data;
    public class AdInfo implements Serializable{
        public String img_url;
        public String  url;
    }
}
