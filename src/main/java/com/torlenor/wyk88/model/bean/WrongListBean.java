/*
 * Response whose data sorts QuestionGroup entries into three separate lists; the sample fills only
 * bigsquestionlist, with a nested questionlist.
 */
package com.torlenor.wyk88.model.bean;

import com.torlenor.wyk88.exam.QuestionGroup;

import java.util.ArrayList;
import java.util.List;

public class WrongListBean extends ResultBean {

    /**
     * data : {"squestionlist":[],"bquestionlist":[],"bigsquestionlist":[{"QType":5,"BigQuestionID":23,"BigQuestionTitle":"","questionlist":[{"ID":28,"Title":"","FileUrl":"","VedioUrl":"","QType":8,"ErrorNum":1,"Score":3,"Answer":"","Analysis":"","SOption":"","BigTitleID":23,"TypeName":"","KenName":"","SourceName":"","CollectId":0,"Difficulty":1,"TagName":""}]}]}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * All three lists start empty rather than null, so a DataBean built here can be iterated
         * without null checks unless a list is replaced with null.
         */
        public List<QuestionGroup> squestionlist = new ArrayList<>();
        public List<QuestionGroup> bquestionlist = new ArrayList<>();
        public List<QuestionGroup> bigsquestionlist = new ArrayList<>();

    }
}
