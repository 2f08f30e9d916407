/*
 * Checks that FileManager.save replaces a file's text, that load reads it back, and that load
 * throws FileNotFoundException for a name never saved.
 */
package jp.co.privaza.android.common.io;

import static org.junit.Assert.*;

import android.app.Activity;

import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

	@Test
	public void saveOverwritesAndLoadReadsBackOrThrows() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		FileManager.save(activity, "score.txt", "a longer first text");
		// The second text is shorter and leaves no tail of the first, so saving replaces the whole
		// file rather than writing over its start.
		FileManager.save(activity, "score.txt", "second");
		assertEquals("second", FileManager.load(activity, "score.txt"));
		assertThrows(FileNotFoundException.class, () -> FileManager.load(activity, "missing.txt"));
	}
}
