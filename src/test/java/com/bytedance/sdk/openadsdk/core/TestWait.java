/*
 * Polls the condition every 20 ms and returns once it holds; it fails the test if more than ten
 * seconds pass first.
 */
package com.bytedance.sdk.openadsdk.core;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

final class TestWait {
    /** Waits up to ten seconds for the condition. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
        }
    }
}
