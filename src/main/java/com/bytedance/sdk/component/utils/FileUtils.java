/*
 * Deletes one file through File.delete and reports whether that worked.
 */
package com.bytedance.sdk.component.utils;

import java.io.File;

/** File helpers. */
public class FileUtils {
    /** Deletes the file. */
    public static boolean delete(File file) {
        // False when the file is missing, is a non-empty directory or cannot be removed; none of
        // these throws.
        return file.delete();
    }
}
