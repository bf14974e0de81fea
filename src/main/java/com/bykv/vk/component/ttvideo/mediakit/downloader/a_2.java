/*
 * One static method returning its argument as is, so wrapping a literal in it changes nothing.
 */
package com.bykv.vk.component.ttvideo.mediakit.downloader;

// Hides the SDK's own strings from a reader: decodes nothing and returns the text it is given, unchanged.
public class a_2 {
    public static String a1630067203733dc(String text) {
        return text;
    }
}
