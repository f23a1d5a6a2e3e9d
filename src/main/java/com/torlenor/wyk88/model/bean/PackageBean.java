/*
 * ResultBean response whose data is a list of ComboType entries.
 */
package com.torlenor.wyk88.model.bean;

import java.util.List;

public class PackageBean extends ResultBean {

    public List<ComboType> data;
}
