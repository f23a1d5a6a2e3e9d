/*
 * Plain display holder: a title, an int, class count, time and money kept as strings, and a list
 * of texts.
 */
package com.torlenor.wyk88.model.bean;

import java.util.ArrayList;

public class Combo {
    public String title;

    public int iv;

    public String classcount;

    public String time;

    public String money;

    public ArrayList<String> texts;
}
