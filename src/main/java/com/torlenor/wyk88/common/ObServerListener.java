/*
 * One-method callback passing an integer event id with an untyped data object.
 */
package com.torlenor.wyk88.common;

public interface ObServerListener {
    void ObServerResult(int eventId, Object data);
}
