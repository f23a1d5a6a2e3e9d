/*
 * ResultBean response whose data carries a double freight amount and an explain string.
 */
package com.torlenor.wyk88.model.bean;

import java.io.Serializable;

public class GetFreightBean extends ResultBean {

    public FreightBean data;
    public class FreightBean implements Serializable{
        public double freight;
        public String explain;
    }

}
