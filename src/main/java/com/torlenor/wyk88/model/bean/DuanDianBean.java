/*
 * ResultBean response whose userAnswer is a JsonRootBean holding a question count, answered
 * questions, a timespan and nowid.
 */
package com.torlenor.wyk88.model.bean;

public class DuanDianBean extends ResultBean {

    public JsonRootBean userAnswer;

}
