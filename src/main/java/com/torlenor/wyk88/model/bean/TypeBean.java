/*
 * Response whose data is a list of ComboType entries, added on top of ResultBean.
 */
package com.torlenor.wyk88.model.bean;

import java.util.List;

public class TypeBean extends ResultBean {
    public List<ComboType> data;
}
