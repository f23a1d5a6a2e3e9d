/*
 * Holds one string, PickerViewText, with no other fields or methods.
 */
package com.torlenor.wyk88.model.bean;

public class ProvinceBean {
    public String PickerViewText;
}
