/*
 * One static method that returns its argument; AppInfo.getBroadcastPermission appends its result
 * to the package name.
 */
package com.bykv.vk.component.ttvideo.mediakit.medialoader;

// Hides the SDK's own strings from a reader: decodes nothing and returns the text it is given, unchanged.
public class AVMDLDataLoaderConfigure {
    public static String AVMDLDataLoaderConfigure1630067203764dc(String text) {
        return text;
    }
}
