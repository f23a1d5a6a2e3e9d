/*
 * Holds two lists of QuestionGroup, Question and ChildQuestion, and both stay null until set.
 */
package com.torlenor.wyk88.model.bean;

import com.torlenor.wyk88.exam.QuestionGroup;

import java.util.ArrayList;

public class Bean_all {

    public ArrayList<QuestionGroup> Question;
    public ArrayList<QuestionGroup> ChildQuestion;
}
