package com.bytedance.sdk.component.utils;

import java.io.File;

/** File helpers. */
public class a_2 {
    /** Deletes the file. */
    public static boolean f(File file) {
        return file.delete();
    }
}
