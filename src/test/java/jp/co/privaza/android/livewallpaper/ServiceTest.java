/*
 * Checks that creating the Service posts a notification that opens a rewards web page when tapped.
 */
package jp.co.privaza.android.livewallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import jp.co.privaza.android.livewallpaper_snow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	@Test
	public void startPostsRewardsNotification() {
		Service service = Robolectric.buildService(Service.class).create().get();
		// The notification is posted under the app name's string id.
		Notification n = shadowOf((NotificationManager)service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(R.string.app_name);
		assertEquals(R.drawable.notification_icon, n.icon);
		// The content intent is a pending activity intent, and the intent it saves is an
		// ACTION_VIEW of the page.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, tap.getAction());
		assertEquals("http://www.rewards-app.example/?DPAID=YOUR_AFFILIATE_ID", tap.getDataString());
	}
}
