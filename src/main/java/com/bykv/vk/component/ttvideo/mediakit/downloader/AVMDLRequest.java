/*
 * A single static pass-through: whatever string goes in comes back as the same reference.
 */
package com.bykv.vk.component.ttvideo.mediakit.downloader;

// Hides the SDK's own strings from a reader: decodes nothing and returns the text it is given, unchanged.
public class AVMDLRequest {
    public static String AVMDLRequest1630067203757dc(String text) {
        return text;
    }
}
