/*
 * ResultBean response whose data is a list of RowsBean rows.
 */
package com.torlenor.wyk88.model.bean;

import java.util.List;

public class RowsMainBean extends ResultBean {


    public List<RowsBean> data;

}
