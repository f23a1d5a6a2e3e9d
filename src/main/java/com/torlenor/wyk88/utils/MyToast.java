/*
 * Declares a public class in the utils package with no fields or methods.
 */
package com.torlenor.wyk88.utils;

public class MyToast {
}
