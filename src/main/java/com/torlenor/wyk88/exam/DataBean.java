/*
 * Key/value option with a check flag; getTitle returns value.
 */
package com.torlenor.wyk88.exam;

public class DataBean {
	public String key;
	public String value;
	public String pdKey;
	public boolean aBoolean;
	public boolean isCheck=false;
	public String getTitle(){
		return value;
	}
}
