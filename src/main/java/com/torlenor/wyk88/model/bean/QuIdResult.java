/*
 * Serializable holder of one qguid string. AnswerResult.sList collects these.
 */
package com.torlenor.wyk88.model.bean;

import java.io.Serializable;

public class QuIdResult implements Serializable {
    public String qguid;

}
