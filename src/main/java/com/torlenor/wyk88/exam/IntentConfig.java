/*
 * Two string constants, each equal to its own name.
 */
package com.torlenor.wyk88.exam;

/**
 * 与Activity之间的意图的常量
 * 
 */
public class IntentConfig {
    public static final String JAVABEAN = "JAVABEAN";
    public static final String OID ="OID" ;
}
