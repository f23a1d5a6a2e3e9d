/*
 * Read-only holder for one exam point from a task's kens JSON; level is a float, so fractional
 * levels survive parsing.
 */
package com.torlenor.wyk88.model.bean;

/**
 * 任务的考点，来自任务 kens 字段里的 JSON：[{"names":"…","level":int,"open":0|1}]
 */
public class KensBean {

    private String names;
    private float level;
    private int open;

    public String getNames() {
        return names;
    }

    public float getLevel() {
        return level;
    }

    public int getOpen() {
        return open;
    }
}
