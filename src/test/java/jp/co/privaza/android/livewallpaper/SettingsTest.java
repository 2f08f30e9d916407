/*
 * Checks the Settings screen: its preferences live in the file the Service reads, the snow amount
 * list defaults to 400 and saves a new choice at once, an ad bar is added, and the home page link
 * opens a view intent and closes the screen.
 */
package jp.co.privaza.android.livewallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.admob.android.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void settingsStoreSnowAmountShowAdAndOpenHomePage() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		assertEquals(Service.PREFERENCES, settings.getPreferenceManager().getSharedPreferencesName());
		assertEquals(4, settings.getPreferenceScreen().getPreferenceCount());

		ListPreference sensor = (ListPreference)settings.findPreference(Service.PREFERENCE_SENSOR);
		// The default matches the 400 dots the engine draws when nothing is stored.
		assertEquals("400", sensor.getValue());
		sensor.setValueIndex(sensor.findIndexOfValue("800"));
		assertEquals("800", settings.getSharedPreferences(Service.PREFERENCES, 0).getString(Service.PREFERENCE_SENSOR, null));

		ViewGroup content = settings.findViewById(android.R.id.content);
		// The ad bar is the last child added to the content, with the AdView first inside it.
		LinearLayout bar = (LinearLayout)content.getChildAt(content.getChildCount() - 1);
		assertTrue(bar.getChildAt(0) instanceof AdView);

		Preference home = settings.findPreference("linkHomePage");
		// The listener returns true, which marks the click as handled.
		assertTrue(home.getOnPreferenceClickListener().onPreferenceClick(home));
		Intent started = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://www.publisher.example/", started.getDataString());
		assertTrue(settings.isFinishing());
	}
}
