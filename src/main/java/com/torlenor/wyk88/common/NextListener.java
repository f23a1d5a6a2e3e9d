/*
 * One-method callback, next, with position, tittle, error flags, taskid and scores.
 */
package com.torlenor.wyk88.common;

public interface NextListener {
    void next(int x, int y, int position, String tittle, boolean isError, boolean isliulanError, String taskid, String scores);
}
