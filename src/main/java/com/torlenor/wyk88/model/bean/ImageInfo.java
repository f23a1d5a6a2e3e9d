/*
 * Empty class with no fields or methods, so it holds no data.
 */
package com.torlenor.wyk88.model.bean;

public class ImageInfo {
}
