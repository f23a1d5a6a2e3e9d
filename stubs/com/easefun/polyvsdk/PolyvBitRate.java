// Stand-in for the Polyv video SDK: not the real SDK; it decodes no video. Written from this app's calls.
package com.easefun.polyvsdk;

public enum PolyvBitRate {
    /** automatic bitrate */
    ziDong(0);

    private final int num;

    PolyvBitRate(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
