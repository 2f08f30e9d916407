/*
 * Runs the live wallpaper's engine and its painting thread against Robolectric shadows, acting as
 * the system. It creates the surface and changes its size, visibility and offsets, and it sends
 * touches, sensor values and battery broadcasts before destroying. Each test waits on the painting
 * thread by polling the shadow canvas and the thread state. It then ends the thread and checks
 * that it stopped without error and left no sensor listener.
 */
package jp.co.privaza.android.livewallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the engine that Service.onCreateEngine hands out, playing the system's part.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	private Service service;
	private Service.StarEngine engine;
	private SurfaceHolder holder;
	private Painting painting;
	private Canvas canvas;
	private SensorManager sensors;
	/**
	 * The painting thread's uncaught-exception handler sets this and the test thread reads it, so
	 * it is volatile.
	 */
	private volatile Throwable died;
	/**
	 * Whether drawing is allowed after start; false makes the first pass find no canvas.
	 */
	private boolean surfaceValid = true;

	private void start(String snow) {
		service = Robolectric.setupService(Service.class);
		if (snow != null) {
			// The snow amount is stored before the engine is made, so the engine reads it from the
			// start.
			prefs(snow);
		}
		sensors = (SensorManager)service.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		engine = (Service.StarEngine)service.onCreateEngine();
		holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		// Drawing is allowed just long enough to lock a canvas once; the tests then read what is
		// drawn from this canvas's shadow.
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		canvas = holder.lockCanvas();
		holder.unlockCanvasAndPost(canvas);
		ReflectionHelpers.setField(engine, "mDrawingAllowed", surfaceValid);
		painting = ReflectionHelpers.getField(engine, "painting");
		// This is set before the surface callbacks below, so a failure on the thread fails the
		// next wait.
		painting.setUncaughtExceptionHandler((t, e) -> died = e);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 480, 854);
		engine.onSurfaceCreated(holder);
	}

	private void prefs(String snow) {
		service.getSharedPreferences(Service.PREFERENCES, 0).edit().putString(Service.PREFERENCE_SENSOR, snow).commit();
	}

	private void await(BooleanSupplier done) throws InterruptedException {
		// Polls every 5 ms for up to 20 s and fails early when the painting thread has died.
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(5)) {
			assertNull(died);
			assertTrue("timed out", System.currentTimeMillis() < end);
		}
	}

	private int circles() {
		return shadowOf(canvas).getCirclePaintHistoryCount();
	}

	/** Waits until the thread has drawn at least this many dots and then waits. */
	private void awaitPaused(int dots) throws InterruptedException {
		// WAITING means the thread is blocked between frames until something wakes it.
		await(() -> circles() >= dots && painting.getState() == Thread.State.WAITING);
	}

	/** Ends the thread as the system does, then hands back what was drawn. */
	private ShadowCanvas stop() {
		// Destroying the surface must end the thread and remove the accelerometer listener.
		engine.onSurfaceDestroyed(holder);
		assertFalse(painting.isAlive());
		assertNull(died);
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		return shadowOf(canvas);
	}

	/**
	 * Builds the exact description expected for one frame in drawing order: the background at (x,
	 * 0), the HHmm digits in large images around a separator, then the weekday and the two-digit
	 * day in small images.
	 */
	private static String frame(Calendar c, int x) {
		String hm = new SimpleDateFormat("HHmm").format(c.getTime());
		String dd = new SimpleDateFormat("dd").format(c.getTime());
		String[] week = {"sun", "mon", "tue", "wed", "thu", "fri", "sat"};
		return bmp("back", x, 0) + bmp("t" + hm.charAt(0) + "b", 152, 200) + bmp("t" + hm.charAt(1) + "b", 192, 200)
				+ bmp("ten", 232, 230) + bmp("t" + hm.charAt(2) + "b", 248, 200) + bmp("t" + hm.charAt(3) + "b", 288, 200)
				+ bmp(week[c.get(Calendar.DAY_OF_WEEK) - 1], 193, 274)
				+ bmp("t" + dd.charAt(0) + "s", 246, 274) + bmp("t" + dd.charAt(1) + "s", 266, 274);
	}

	private static String bmp(String name, int x, int y) {
		// The shadow canvas leaves out a position of (0,0).
		return "Bitmap for resource:jp.co.privaza.android.livewallpaper_snow:drawable/" + name
				+ (x == 0 && y == 0 ? "" : " at (" + x + "," + y + ")") + "\n";
	}

	@Test
	public void drawsBackgroundClockDateAndDefaultSnow() throws Exception {
		// The time is read before and after, so a minute change during the run still matches one
		// of the two frames.
		Calendar before = Calendar.getInstance();
		start(null);
		awaitPaused(400);
		ShadowCanvas drawn = stop();
		Calendar after = Calendar.getInstance();
		assertEquals(400, drawn.getCirclePaintHistoryCount());
		String d = drawn.getDescription() + "\n";
		assertTrue(d, d.equals(frame(before, 0)) || d.equals(frame(after, 0)));
	}

	@Test
	public void passWithoutCanvasDrawsNothingAndDrawingGoesOn() throws Exception {
		// The first pass then finds no canvas, draws nothing and still waits.
		surfaceValid = false;
		start(null);
		awaitPaused(0);
		assertEquals(0, circles());
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 480, 854);
		awaitPaused(400);
		assertEquals(400, stop().getCirclePaintHistoryCount());
	}

	@Test
	public void hiddenWallpaperPausesAndVisibleOneResumes() throws Exception {
		start(null);
		awaitPaused(400);
		// A visible wallpaper adds the accelerometer listener and draws frame after frame without
		// being woken.
		engine.onVisibilityChanged(true);
		assertEquals(1, shadowOf(sensors).getListeners().size());
		await(() -> circles() >= 400 * 3);
		engine.onVisibilityChanged(false);
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		awaitPaused(0);
		int drawn = circles();
		// While the wallpaper is hidden, no dots are drawn during 200 ms.
		Thread.sleep(200);
		assertEquals(drawn, circles());
		stop();
	}

	@Test
	public void newSnowSettingReachesRunningEngine() throws Exception {
		start("100");
		awaitPaused(100);
		// The thread reads the new amount on its next frame, so 100 dots are followed by 3000.
		prefs("3000");
		// A new surface size wakes the paused thread for one frame.
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 480, 854);
		awaitPaused(100 + 3000);
		assertEquals(100 + 3000, stop().getCirclePaintHistoryCount());
		// Each dot's alpha stays a colour's alpha after its step.
		for (int alpha : (int[])ReflectionHelpers.getField(painting, "intRgb_Star")) {
			assertTrue(alpha >= 0 && alpha <= 255);
		}
	}

	@Test
	public void touchWakesShakeScrollAndBatteryReachThePainting() throws Exception {
		start("10");
		awaitPaused(10);
		// Battery level and temperature reach the painting through a broadcast delivered on the
		// main looper.
		service.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("temperature", 250));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(80, painting.intLevel);
		assertEquals(250, painting.intTemperature);
		// An x pixel offset of -120 moves the background, and by the end the dots, 120 to the
		// left.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -120, 0);
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
		assertEquals(Painting.eventStatus.Touch, painting.eEventStatus);
		// 30 is three frames of 10 dots.
		await(() -> circles() >= 30);
		engine.onVisibilityChanged(true);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// A sideways value of 4 leaves the status at Touch; 9 switches it to Shake.
		shadowOf(sensors).sendSensorEventToListeners(new SensorEvent(accelerometer, 0, 0, new float[] {4, 0, 0}));
		assertEquals(Painting.eventStatus.Touch, painting.eEventStatus);
		shadowOf(sensors).sendSensorEventToListeners(new SensorEvent(accelerometer, 0, 0, new float[] {9, 0, 0}));
		assertEquals(Painting.eventStatus.Shake, painting.eEventStatus);
		ShadowCanvas drawn = stop();
		assertTrue(drawn.getDescription().contains("drawable/back at (-120,0)"));
		// The first dot of the last frame sits 120 to the left of the first dot of the first
		// frame.
		int last = drawn.getCirclePaintHistoryCount() - 10;
		assertEquals(drawn.getDrawnCircle(0).centerX - 120, drawn.getDrawnCircle(last).centerX, 0);
	}

	@Test
	public void destroyEndsThreadAndUnregistersListener() throws Exception {
		start(null);
		engine.onVisibilityChanged(true);
		await(() -> circles() >= 800);
		// onDestroy alone, without surface destruction, ends the thread and removes the listener.
		engine.onDestroy();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		painting.join(10000);
		assertFalse(painting.isAlive());
		assertNull(died);
	}
}
