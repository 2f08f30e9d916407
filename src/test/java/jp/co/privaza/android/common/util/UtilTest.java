/*
 * Checks ByteUtil's stream reading and its string and bitmap round trips, and DebugUtil's log
 * buffer and console echo.
 */
package jp.co.privaza.android.common.util;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void byteUtilReadsWholeStreamAndRoundTrips() throws Exception {
		byte[] data = new byte[25 * 1024];
		// Only the last byte is non-zero, so a read that stops early fails the comparison.
		data[data.length - 1] = 7;
		assertArrayEquals(data, ByteUtil.readInputStream(new ByteArrayInputStream(data)));
		assertEquals("snow", ByteUtil.byte2Str(ByteUtil.getBytes("snow")));
		Bitmap bmp = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
		Bitmap back = ByteUtil.data2mbp(ByteUtil.bmp2data(bmp, Bitmap.CompressFormat.PNG, 100));
		assertEquals(30, back.getWidth());
		assertEquals(20, back.getHeight());
	}

	@Test
	public void debugUtilBuffersEchoesAndShows() {
		PrintStream out = System.out;
		ByteArrayOutputStream echoed = new ByteArrayOutputStream();
		// System.out is swapped to catch the echo and restored in finally, so other tests keep the
		// real stream.
		System.setOut(new PrintStream(echoed, true));
		try {
			DebugUtil.system("s");
			DebugUtil.debug("d");
			DebugUtil.fatal("f");
			// Each entry is stored as --Logger--, a level number, the time in milliseconds and the
			// text; system is 0, debug 1, warn 2 and fatal 3.
			assertTrue(DebugUtil.getAllLog().matches("(?s).*--Logger--0/\\d+/s--Logger--1/\\d+/d--Logger--3/\\d+/f"));
			// Past the maximum the buffer starts again with the next entry.
			while (DebugUtil.getAllLog().length() < 2000) {
				DebugUtil.debug("filler");
			}
			DebugUtil.warn("w");
			assertTrue(DebugUtil.getAllLog().matches("--Logger--2/\\d+/w"));
			assertTrue(echoed.toString().startsWith("[SYS] s\n[DEBUG] d\n[FATAL] f\n"));

			echoed.reset();
			Calendar cal = Calendar.getInstance();
			cal.set(2026, 0, 2, 9, 5, 3);
			long time = cal.getTimeInMillis();
			// show splits entries at the marker, prints the time as hour:minute:second without
			// padding, and keeps slashes inside the text.
			DebugUtil.show("--Logger--0/" + time + "/a/b--Logger--2/" + time + "/c");
			assertEquals("[SYS 9:5:3] a/b\n[WARN 9:5:3] c\n", echoed.toString());
		} finally {
			System.setOut(out);
		}
	}
}
