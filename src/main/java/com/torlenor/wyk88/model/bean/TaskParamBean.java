package com.torlenor.wyk88.model.bean;

import java.io.Serializable;

public class TaskParamBean implements Serializable {
    // 参数一， 从哪里进入
    public int type; // 1 科目  2 固定章节 3 考试 4 班级 5真题 6 模考 7 每日一练 8 新鲜事儿

    public int courseid; // 科目id？
    /**
     * structid, pid, cpid, sid and plateid start as empty strings, not null. coursename and the
     * other strings start null.
     */
    public String structid = ""; // 章节id， 类型为2时，为表示章节id，类型为3，4时，表示考试id/班级id
    public String pid = "";
    public String cpid = "";
    public String sid = "";
    public String plateid = "";
    public String coursename;
    public String jieduanname;
    public String jieduantittle;
    public boolean fromclass;
    public boolean noshuaxin;

    public int issort;
    public int layout; // 1 线性，2 非线性
    public boolean fromresult;
    public int istry;
    public boolean isShipin;
    public int packageid;
    public boolean chakanbaogao;

}
