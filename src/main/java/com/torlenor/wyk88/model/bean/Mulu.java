/*
 * Empty class with no members, so instances carry no data.
 */
package com.torlenor.wyk88.model.bean;

public class Mulu {
}
