/*
 * Checks the shared UI helpers under Robolectric on a 480 by 800 dp mdpi screen: SoundEffect's
 * effects and background music in static players, Layout's overlays and bitmap sizing, PaintEx's
 * drawing, BaseActivity's scaling, lifecycle cleanup, hit tests, dialogs and preferences, and
 * BaseView's key names with a fade-in. The assertions read the framework's shadows.
 */
package jp.co.privaza.android.common.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Arrays;

import jp.co.privaza.android.livewallpaper_snow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPath;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class UiTest {

	@Test
	public void soundEffectPlaysAtMusicVolumeAndDrivesBgm() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		AudioManager audio = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
		// The volume is half the maximum by integer division, so the ratio below is the exact
		// volume the effect should get.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
		float ratio = (float)audio.getStreamVolume(AudioManager.STREAM_MUSIC) / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		SoundEffect sound = new SoundEffect(activity);
		sound.loadSoundData(1, R.raw.touch);
		// Id 2 was never loaded, so nothing plays.
		sound.playSound(2);
		ShadowSoundPool pool = shadowOf(SoundEffect.sp);
		assertFalse(pool.wasResourcePlayed(R.raw.touch));
		sound.playSound(1);
		// The pool is static on SoundEffect, and the effect's left volume equals the music
		// stream's volume over its maximum.
		assertEquals(ratio, pool.getResourcePlaybacks(R.raw.touch).get(0).leftVolume, 0.001f);

		// Every source reports 1000 ms and prepares with no delay, so playBGM can start at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		sound.playBGM(R.raw.touch, false);
		assertTrue(SoundEffect.mp.isPlaying());
		assertFalse(SoundEffect.mp.isLooping());
		// BGM started without looping stays stopped after pause and resume; only the looping one
		// below comes back.
		SoundEffect.pauseBGM();
		SoundEffect.resumeBGM();
		assertFalse(SoundEffect.mp.isPlaying());
		ShadowMediaPlayer first = shadowOf(SoundEffect.mp);
		// Starting new BGM releases the player before it, which ends in the END state.
		sound.playBGM(R.raw.touch, true);
		assertEquals(ShadowMediaPlayer.State.END, first.getState());
		SoundEffect.pauseBGM();
		assertFalse(SoundEffect.mp.isPlaying());
		SoundEffect.resumeBGM();
		assertTrue(SoundEffect.mp.isPlaying());
		ShadowMediaPlayer player = shadowOf(SoundEffect.mp);
		// A new instance, as each activity start makes, still reaches the BGM that plays.
		new SoundEffect(activity).stopBGM();
		// stopBGM releases the player and sets the static field to null.
		assertNull(SoundEffect.mp);
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
	}

	/** The overlay that holds the view is the newest child of the content. */
	private static void assertOnNewOverlay(Activity activity, View view) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Each create call puts its view, or the layout given to it, on a new overlay added last
		// to the content.
		assertSame(view.getParent(), content.getChildAt(content.getChildCount() - 1));
	}

	@Test
	public void layoutPlacesOverlaysAndResizes() {
		// setup runs the lifecycle up to resumed, so the content view exists for overlays.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Bitmap bmp = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		ImageView image = Layout.createImageView(activity, bmp, 10, 20);
		assertOnNewOverlay(activity, image);
		// An image view made from a bitmap is placed by padding: x on the left and y on the top.
		assertEquals(10, image.getPaddingLeft());
		assertEquals(20, image.getPaddingTop());
		ImageView own = Layout.createImageView(activity, new ImageView(activity), bmp, 3, 4);
		assertOnNewOverlay(activity, own);
		assertEquals(4, own.getPaddingTop());
		LinearLayout lay = new LinearLayout(activity);
		// When a layout is given, the image goes inside it and the layout becomes the overlay.
		assertSame(lay, Layout.createImageView(activity, lay, new ImageView(activity), bmp, 3, 4).getParent());
		assertOnNewOverlay(activity, lay.getChildAt(0));
		ProgressBar bar = Layout.createProgressBar(activity, new ProgressBar(activity), 5, 6);
		assertOnNewOverlay(activity, bar);
		assertEquals(6, bar.getPaddingTop());
		TextView text = new TextView(activity);
		Layout.createTextView(activity, text, 7, 8);
		assertOnNewOverlay(activity, text);
		// Text, edit and seek bars are placed by layout margins instead of padding.
		assertEquals(7, ((LinearLayout.LayoutParams)text.getLayoutParams()).leftMargin);
		EditText edit = new EditText(activity);
		Layout.createEditText(activity, edit, 9, 11);
		assertOnNewOverlay(activity, edit);
		assertEquals(11, ((LinearLayout.LayoutParams)edit.getLayoutParams()).topMargin);
		SeekBar seek = new SeekBar(activity);
		Layout.createEditSeekBar(activity, seek, 1, 2, 100, 30);
		assertOnNewOverlay(activity, seek);
		assertEquals(2, ((LinearLayout.LayoutParams)seek.getLayoutParams()).topMargin);
		assertEquals(100, seek.getLayoutParams().width);

		// resize stretches to the exact size asked for and ignores the 2:1 shape of the source.
		Bitmap resized = Layout.resize(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), 200, 200);
		assertEquals(200, resized.getWidth());
		assertEquals(200, resized.getHeight());
		// Both sides scale by the display width over the bitmap width, 480 / 320 = 1.5, so 320 by
		// 480 becomes 480 by 720.
		Bitmap fitted = Layout.resizeBitmapToDisplaySize(activity, bmp);
		assertEquals(480, fitted.getWidth());
		assertEquals(720, fitted.getHeight());
		// Given a size, the drawable holds a scaled copy; without one, it wraps the same bitmap.
		assertEquals(60, Layout.getBitmapDrawable(bmp, 60, 90).getBitmap().getWidth());
		assertSame(bmp, Layout.getBitmapDrawable(bmp).getBitmap());

		// These helpers return null, so the caller can drop its reference in the same statement;
		// the bitmap is recycled and the image view emptied.
		assertNull(Layout.getBitmapRecycle(resized));
		assertTrue(resized.isRecycled());
		assertNull(Layout.setImageViewClear(image));
		assertNull(image.getDrawable());
	}

	@Test
	public void paintExCentresSpacesLinesAndDrawsStar() {
		Paint paint = new Paint();
		// Centring offsets are (width - item) / 2 in ints: (320 - 100) / 2 = 110 and (320 - 31) /
		// 2 = 144.
		assertEquals(110, PaintEx.getWidthCenter(320, 100));
		assertEquals(144, PaintEx.getWidthCenter(320, Bitmap.createBitmap(31, 1, Bitmap.Config.ARGB_8888)));
		// For text, the measured width is truncated to an int before the subtraction.
		assertEquals((320 - (int)paint.measureText("snow")) / 2, PaintEx.getWidthCenter(320, paint, "snow"));

		Canvas canvas = new Canvas();
		ShadowCanvas drawn = shadowOf(canvas);
		paint.setTextSize(20);
		// Lines split at \n start at the given y and step down by a spacing taken from the paint:
		// the recorded baselines step by 22 at size 20 and by 30 at size 21.
		PaintEx.setDrawText(canvas, "a\nb\nc", 5, 10, paint);
		paint.setTextSize(21);
		PaintEx.setDrawText(canvas, "d\ne", 5, 10, paint);
		float[] ys = new float[5];
		for (int i = 0; i < 5; i++) {
			ys[i] = drawn.getDrawnTextEvent(i).y;
		}
		assertArrayEquals(new float[] {10, 32, 54, 10, 40}, ys, 0);

		// The star's five points lie around (100, 100) at radius 50, with whole-pixel coordinates;
		// the path starts at the top (100, 50), joins every second point and returns to the top.
		PaintEx.drawStar(new Point(100, 100), 50, canvas, paint);
		ShadowPath path = shadowOf(drawn.getDrawnPath(0));
		assertEquals("[Point(100.0,50.0,MOVE_TO), Point(71.0,140.0,LINE_TO), Point(147.0,85.0,LINE_TO), "
				+ "Point(53.0,85.0,LINE_TO), Point(129.0,140.0,LINE_TO), Point(100.0,50.0,LINE_TO)]", path.getPoints().toString());
	}

	@Test
	public void baseActivityScalesClearsAndHitTests() {
		ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
		BaseActivity activity = controller.get();
		// The scale factors follow the 480 by 800 display: the height factor is 800 / 480 and the
		// width factor is 1.5.
		assertEquals(1.5f, activity._twiceWidth, 0.001f);
		assertEquals(800f / 480, activity._twiceHeight, 0.001f);
		assertNotNull(activity._sound);
		// _sound is released on pause and made again on resume, while _r lives until stop and
		// _display until destroy.
		controller.pause();
		assertNull(activity._sound);
		controller.resume();
		assertNotNull(activity._sound);
		assertNotNull(activity._r);
		controller.pause().stop();
		assertNull(activity._r);
		activity.onStart();
		controller.destroy();
		assertNull(activity._display);

		Bitmap bmp = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		// A 10 by 10 bitmap at (0, 0) is hit at (5, 40) but not at (5, 5), and padding of 20, 30
		// on an image view shifts the hit box in the same way.
		assertTrue(BaseActivity.onTouchEvent_Bitmap(5, 40, 0, 0, bmp));
		assertFalse(BaseActivity.onTouchEvent_Bitmap(5, 5, 0, 0, bmp));
		ImageView image = new ImageView(activity);
		image.setPadding(20, 30, 0, 0);
		assertTrue(BaseActivity.onTouchEvent_Bitmap(25, 75, image, bmp));
		assertFalse(BaseActivity.onTouchEvent_Bitmap(25, 30, image, bmp));
		// Area bounds are inclusive: x = 20 on the edge counts, and 21 does not.
		assertTrue(BaseActivity.onTouchEvent_Area(20, 10, 10, 20, 10, 20));
		assertFalse(BaseActivity.onTouchEvent_Area(21, 10, 10, 20, 10, 20));
	}

	@Test
	public void baseActivityCleansViewsShowsDialogsAndReadsPrefs() {
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		ImageButton button = new ImageButton(activity);
		SeekBar seek = new SeekBar(activity);
		for (View view : Arrays.asList(root, button, seek)) {
			view.setBackgroundDrawable(new ColorDrawable(0xff0000ff));
		}
		button.setImageDrawable(new ColorDrawable(0xff00ff00));
		root.addView(button);
		root.addView(seek);
		// cleanupView walks into the children and drops backgrounds, an image button's image, and
		// a seek bar's track and thumb.
		BaseActivity.cleanupView(root);
		assertNull(root.getBackground());
		assertNull(button.getBackground());
		assertNull(button.getDrawable());
		assertNull(seek.getProgressDrawable());
		assertNull(seek.getThumb());

		BaseActivity.showDialog(activity, "message");
		assertEquals("message", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		BaseActivity.showDialog(activity, "title", "text");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("title", shadowOf(dialog).getTitle());
		assertEquals("text", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click is handled through the main looper, so it must run before the result is read;
		// the positive button leaves RESULT_OK.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

		activity.getSharedPreferences("game", Context.MODE_PRIVATE).edit().putString("name", "yuki").commit();
		assertEquals("yuki", activity.getSharedPref("game", "name"));
		// A key that was never stored reads as an empty string, not null.
		assertEquals("", activity.getSharedPref("game", "level"));

		EditText edit = new EditText(activity);
		// Without sizes the width wraps the content; with sizes the arguments are width, then
		// height.
		BaseActivity.setLLParams(edit);
		assertEquals(LinearLayout.LayoutParams.WRAP_CONTENT, edit.getLayoutParams().width);
		BaseActivity.setLLParams(edit, 40, 50);
		assertEquals(50, ((LinearLayout.LayoutParams)edit.getLayoutParams()).height);
	}

	@Test
	public void baseViewMapsKeysAndAnimationFadesIn() {
		BaseView view = new BaseView(Robolectric.buildActivity(Activity.class).get());
		for (int i = 0; i < 26; i++) {
			// Letter keys give lower-case letters and digit keys give digits; any other key gives
			// an empty string.
			assertEquals(String.valueOf((char)('a' + i)), view.keyCodeToRoman(KeyEvent.KEYCODE_A + i));
		}
		for (int i = 0; i < 10; i++) {
			assertEquals(String.valueOf(i), view.keyCodeToRoman(KeyEvent.KEYCODE_0 + i));
		}
		assertEquals("", view.keyCodeToRoman(KeyEvent.KEYCODE_SPACE));

		// The fade takes alpha from 0 at its start to 1 at the end of the given duration.
		AlphaAnimation fade = Animation.getTransparencyTo(300);
		assertEquals(300, fade.getDuration());
		Transformation t = new Transformation();
		fade.setStartTime(0);
		fade.getTransformation(0, t);
		assertEquals(0f, t.getAlpha(), 0.001f);
		fade.getTransformation(300, t);
		assertEquals(1f, t.getAlpha(), 0.001f);
	}
}
