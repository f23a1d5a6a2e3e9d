package com.torlenor.wyk88.common;

/**
 * 题型 uQuestionType 的取值，按 equalsIgnoreCase 比较。SubjectActivity.loadData 按 QType 赋值：
 * 2 "multiSelect"、5 "caseAnalysis"、10 "fuhejianda"、12 TYPE_JD。
 */
public class AppConfig {
    /** 多选题 */
    public static final String TYPE_DUO = "multiSelect";
    /** 简答题 */
    public static final String TYPE_JD = "jianda";
    /** 简答复合题 */
    public static final String TYPE_JDFH = "fuhejianda";
    /** 计算分析题 */
    public static final String TYPE_JSFX = "jsfx";
    /** 案例分析题 */
    public static final String TYPE_ALFX = "caseAnalysis";
    /** 不定项选择题 */
    public static final String TYPE_BDXXZ = "bdxxz";
}
