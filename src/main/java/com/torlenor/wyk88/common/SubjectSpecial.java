/*
 * Holder class whose only nested type is an empty Serializable special paper.
 */
package com.torlenor.wyk88.common;

import java.io.Serializable;

public class SubjectSpecial {

    /** 专项试卷 */
    public static class SpecialPaper implements Serializable {
    }
}
