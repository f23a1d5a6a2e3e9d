/*
 * An empty public class in the jsoup nodes package, with no members.
 */
package org.jsoup.nodes;

public class Attribute_$$ExternalSynthetic0 {}
