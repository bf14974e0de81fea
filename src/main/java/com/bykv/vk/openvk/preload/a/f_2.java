/*
 * Static identity function on strings: the result is the argument itself, null included.
 */
package com.bykv.vk.openvk.preload.a;

// Hides the SDK's own strings from a reader: decodes nothing and returns the text it is given, unchanged.
public class f_2 {
    public static String f1630067203800dc(String text) {
        return text;
    }
}
