/*
 * Calls f with the Robolectric application as the global context and checks the written log file
 * line by line. Of the calls that pass a tag and message, the file keeps only the error and debug
 * entries. Each entry group is preceded by a header naming the package and SDK version, and a
 * second header appears after the first no-argument f.b() call.
 */
package com.tencent.open.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.open.utils.Global;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

	@Test
	public void entriesInTheMaskGoToTheFileAfterOneHeaderPerInstance() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Global.setContext(app);
		// No line for this verbose entry is expected in the file below.
		f.a("tag", "verbose");
		f.e("tag", "error one");
		f.b("tag", "debug");
		// After this call the next entry is preceded by a fresh header, as the fourth and fifth
		// expected lines show.
		f.b();
		f.e("tag", "error two");
		f.b();

		List<String> lines = Files.readAllLines(new File(f.c(), c.c + c.e).toPath());
		assertEquals(5, lines.size());
		// The thread name in parentheses comes right before every message. Only line endings are
		// compared, so whatever begins each line is not checked.
		String thread = "(" + Thread.currentThread().getName() + "): ";
		String header = " I/openSDK_LOG" + thread + app.getPackageName() + " SDK_VERSION:2.9.3";
		assertTrue(lines.get(0), lines.get(0).endsWith(header));
		assertTrue(lines.get(1), lines.get(1).endsWith(" E/tag" + thread + "error one"));
		assertTrue(lines.get(2), lines.get(2).endsWith(" D/tag" + thread + "debug"));
		assertTrue(lines.get(3), lines.get(3).endsWith(header));
		assertTrue(lines.get(4), lines.get(4).endsWith(" E/tag" + thread + "error two"));
	}
}
