/*
 * Converts a settings-report JSON object to and from its compressed envelope. encode gzips the
 * object's UTF-8 text, Base64-encodes it and puts it under data beside type 3. decode reverses the
 * Base64 and gzip steps for one data string. Neither throws: encode falls back to the plain
 * object, and decode gives null.
 */
package com.bytedance.sdk.component.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/** The settings report's wire encoding: type 3 carries the JSON gzip-compressed and Base64-encoded. */
public class ReportCodec {
    private static final String TYPE = "type";
    private static final String DATA = "data";

    /** Wraps the object as type 3; the object itself when it cannot be compressed. */
    public static JSONObject encode(JSONObject object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The gzip stream must be closed before toByteArray below, since closing writes the
            // final block and trailer; bytes taken earlier would not decompress.
            try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                gzip.write(object.toString().getBytes(StandardCharsets.UTF_8));
            }
            JSONObject wrapper = new JSONObject();
            wrapper.put(TYPE, 3);
            wrapper.put(DATA, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            return wrapper;
        } catch (Exception e) {
            return object;
        }
    }

    /** The text in a type-3 data field; null when the field is not one. */
    public static String decode(String data) {
        // Base64.DEFAULT also reads the NO_WRAP text that encode writes. Bad Base64
        // (IllegalArgumentException) and bytes that are not gzip (IOException) both end in null.
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
