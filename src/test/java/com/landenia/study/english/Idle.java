/*
 * Polls the condition up to 500 times. Each round runs the tasks queued on the main looper, then
 * sleeps 10 ms so background threads can post, about 5 s in all. The test fails if the condition
 * never holds.
 */
package com.landenia.study.english;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.BooleanSupplier;

/** Runs the main looper until the activities' background load has come back. */
final class Idle {
	static void until(BooleanSupplier loaded) throws InterruptedException {
		for (int i = 0; i < 500 && !loaded.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		if (!loaded.getAsBoolean()) {
			throw new AssertionError("background load did not finish");
		}
	}
}
