/*
 * Runs a live wallpaper whose drawing is handed to a Painting object per engine, and when the
 * service is created it posts a status-bar notification that opens a web page when tapped. Each
 * StarEngine builds its Painting from the saved sensor preference. It then passes it surface
 * sizes, visibility changes, touches, home-screen offsets, accelerometer x/y readings and battery
 * level and temperature. Battery broadcasts go through the engine's receiver into the service-wide
 * level and temperature fields before reaching Painting. The sensor manager, sensor list and
 * chosen sensor are service fields, so every engine writes the same ones.
 */
package jp.co.privaza.android.livewallpaper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.List;

import jp.co.privaza.android.livewallpaper_snow.R;

public class Service extends WallpaperService {
		
	// ログ用定数
	public static final String  LOG_TAG = "LiveWallpaper Snow";
	// プリファレンス用定数
	public static final String  PREFERENCES = "jp.co.privaza.android.livewallpaper";
	public static final String  PREFERENCE_SENSOR = "preference_sensor";
	/**
	 * Stored as a string and parsed with Integer.parseInt wherever it is read, so the preference
	 * must hold a decimal integer; a missing value falls back to 400.
	 */
	public static final String  PREFERENCE_SENSOR_DEFAULT = "400";

	/**
	 * Chosen in StarEngine.onCreate as the first accelerometer found; it keeps its previous value
	 * when none is listed, and it is shared by every engine of this service.
	 */
	private Sensor _sensor;
	private List<Sensor> _sensors;
    private SensorManager _sensorManager;
	
    // 現在の充電レベル 
    int level = 0;
    // 現在の温度
    int temperature = 0;

    // Intent.ACTION_BATTERY_CHANGED を受信するレシーバー 
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
      // Missing extras read as 0, and the level is the raw level extra, not divided by the scale
      // extra.
      @Override 
      public void onReceive(Context context, Intent intent) {
         // 現在のバッテリーレベルを取得 
         level     = intent.getIntExtra("level", 0); 
         temperature   = intent.getIntExtra("temperature", 0); 
    }}; 
	
    @Override
	public Engine onCreateEngine() {
		// Each call makes a new engine, and each engine has its own Painting, battery receiver and
		// preference listener.
		return new StarEngine();
	}

	/*サービス開始時に呼ばれる */
	@Override
	public void onCreate() {
		// Runs once per service instance, before any engine exists; the notification id is the
		// app_name resource, so a later post with the same id replaces this one rather than adding
		// a second.
		super.onCreate();
		
		//通知API呼び出し
		NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

		//Notificationを生成する
		Notification notification = new Notification(
								R.drawable.notification_icon,
								"新着おすすめアプリ情報",
								0
				);
		//どのアプリを立ち上げるか？
		PendingIntent pi = PendingIntent.getActivity(
								this,
								0,
								new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("http://www.rewards-app.example/?DPAID=YOUR_AFFILIATE_ID")
										),
								0
				);

		// Tapping the notification fires pi, which starts whatever activity handles ACTION_VIEW
		// for the link.
		notification.setLatestEventInfo(
								getApplicationContext(),
								"貯まるお小遣いアプリ！サンプルアプリ♪",
								"携帯やパソコンからお小遣い稼ぎ！",
								pi
				);

		//通知実行
		notificationManager.notify(R.string.app_name, notification);		
	}
	
	/*サービス終了時に呼ばれる */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * wallpaper
	 */
	public class StarEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
		private Painting painting;
		private final SensorEventListener sensorEventListener = new SensorEventListener() {
			
			
			public void onSensorChanged(SensorEvent event) {
				// Only the x and y axes of the reading are passed and z is ignored; events arrive
				// only while the listener is registered during visibility.
				painting.doSensorChanged(event.values[0],event.values[1]);
				Log.v(LOG_TAG,"onSensorChanged:"+event);
				
			}
			public void onAccuracyChanged(Sensor sensor, int accuracy) {}
		};
		/**
		 * This engine's own registration of batteryReceiver, which also hands the new values on to
		 * painting. It is unregistered in onDestroy.
		 */
		private final BroadcastReceiver paintingBatteryReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The shared fields are updated first, so the setBatteryInfo call that follows
				// sends the values from this broadcast.
				batteryReceiver.onReceive(context, intent);
				painting.setBatteryInfo(level, temperature);
			}
		};
		private SharedPreferences prefs;
		
		/**
		 * Runs inside onCreateEngine, before onCreate(SurfaceHolder), so _sensor is not chosen
		 * yet; Painting is built from the saved preference and from the level and temperature last
		 * stored on the service, which are 0 until a broadcast has been received.
		 */
		StarEngine() {
			// From here on, level and temperature are rewritten on the main thread, and passed to
			// painting, whenever a battery broadcast arrives.
			registerReceiver(paintingBatteryReceiver, 
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED)); 
			

			// 設定情報の呼び出し
			final SurfaceHolder holder = getSurfaceHolder();
			prefs = Service.this.getSharedPreferences(
					PREFERENCES,
					MODE_PRIVATE
			);		
			
			// スクリーンタッチを可能に設定
			setTouchEventsEnabled(true);
			
			// センサーの取得
			_sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
			// This list is fetched again in onCreate(SurfaceHolder), and the first entry is picked
			// there.
			_sensors = _sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
			
			// 設定の更新を通知する
			prefs.registerOnSharedPreferenceChangeListener(this);
						
			// Paintingインスタンスの生成
			
			painting = new Painting(
					holder,										// サーフェスホルダ
					Service.this.getApplicationContext(),		// アプリケーションコンテキスト
					null,
					Integer.parseInt(prefs.getString(PREFERENCE_SENSOR,PREFERENCE_SENSOR_DEFAULT))
			);
			
			//電池情報の取得
			painting.setBatteryInfo(level, temperature);
			
		}
		
		/**
		 * プリファレンス変更時に呼ばれる
		 */
		public void onSharedPreferenceChanged(
				final SharedPreferences prefs,
				final String key) {
			
			// スクリーンタッチを可能に設定
			setTouchEventsEnabled(true);
			
			// センサーの取得
			_sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
			// The list is fetched again but _sensor is not reassigned, so the listener stays on
			// the sensor picked in onCreate; the key argument is ignored, and a change to any key
			// re-reads PREFERENCE_SENSOR for setSnow.
			_sensors = _sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);

			
			// アニメーションの設定値を読み込む
			painting.setSnow(Integer.parseInt(prefs.getString(PREFERENCE_SENSOR,PREFERENCE_SENSOR_DEFAULT)));

		}
		
		/**
		 * エンジン生成時に呼ばれる
		 */
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			
			// スクリーンタッチを可能に設定
			setTouchEventsEnabled(true);
			
			// センサーの取得
			_sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
			_sensors = _sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
			
			
			// With no accelerometer, _sensor is left as it was, which is null for a fresh service.
			if(_sensors.size() > 0){
				_sensor = _sensors.get(0);
			}
			
			
			
		}
		
		/**
		 * ウォールペーパ終了時に呼ばれる
		 */
		@Override
		public void onDestroy() {
			super.onDestroy();
			
			// アニメーションの停止
			painting.stopPainting();
			
			// From here on, sensor events no longer reach painting.
			_sensorManager.unregisterListener(sensorEventListener);
			// Nor does a battery broadcast or a settings change.
			unregisterReceiver(paintingBatteryReceiver);
			prefs.unregisterOnSharedPreferenceChangeListener(this);

						
			
		}
		

		/**
		 * アクティブ状態の変更時に呼ばれる
		 */
		@Override
		public void onVisibilityChanged(boolean visible) {
			// The sensor listener is registered, at normal delay, only while the wallpaper is
			// visible, and it is removed when the wallpaper is hidden, so a hidden engine gets no
			// readings.
			if (visible) {
				// アクティブ状態になったらアニメーションを再開する
				Log.v(LOG_TAG,"onVisibilityChanged:resumePainting");
				painting.resumePainting();
		        _sensorManager.registerListener(sensorEventListener, _sensor, SensorManager.SENSOR_DELAY_NORMAL);
			} else {
				// 非アクティブ状態になったらアニメーションを一時停止する
				Log.v(LOG_TAG,"onVisibilityChanged:pausePainting");
				
				
				painting.pausePainting();
				_sensorManager.unregisterListener(sensorEventListener);
				
			}
		}			
		
		/**
		 * サーフェスサイズ変更時に呼ばれる
		 */
		@Override
		public void onSurfaceChanged(
				final SurfaceHolder holder,
				final int format,
				final int width,
				final int height) {
			super.onSurfaceChanged(holder, format, width, height);
			// The new width and height go to painting after the base class has handled the change.
			painting.setSurfaceSize(width, height);
			return;
		}

		/**
		 * サーフェス生成時に呼ばれる
		 */
		@Override
		public void onSurfaceCreated(final SurfaceHolder holder) {
			// Painting is started only once a surface exists; onSurfaceDestroyed stops it and
			// waits for it to end.
			super.onSurfaceCreated(holder);
			// アニメーション開始
			painting.start();
			return;
		}		
		
		
		/**
		 * サーフェス破棄時に呼ばれる
		 */
		@Override
		public void onSurfaceDestroyed(final SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			
			// アニメーションを停止
			painting.stopPainting();

			_sensorManager.unregisterListener(sensorEventListener);

			
			// スレッドが終わるのを待つ
			for (boolean retry = true; retry;) {
				// Interrupts are swallowed and join is tried again, so this method does not return
				// until painting has ended.
				try {
					painting.join();
					retry = false;
				} catch (InterruptedException e) {
					// 何もしない
				}
			}
			
			return;
		}
		
		/**
		 * コマンド受信時に呼ばれる
		 */
		@Override
		public Bundle onCommand(
				final String action,
				final int x,
				final int y,
				final int z,
				final Bundle extras,
				final boolean resultRequested) {
			
			// Every command, taps included, is only logged here and then handled by the base
			// class.
			Log.v(LOG_TAG,"onCommand:"+action);

			if (action.equals(WallpaperManager.COMMAND_TAP))
			{

			}

			// ベースクラスを呼び出す
			return super.onCommand(action, x, y, z, extras, resultRequested);
		}

		/**
		 * 見かけ上の位置が変化した場合に呼ばれる
		 */
		@Override
		public void onOffsetsChanged(
				final float xOffset,
				final float yOffset,
				final float xOffsetStep,
				final float yOffsetStep,
				final int xPixelOffset,
				final int yPixelOffset) {
			// Both the fractional offsets and the pixel offsets are passed on unchanged.
			painting.doOffsetsChanged(
					xOffset,
					yOffset,
					xOffsetStep,
					yOffsetStep,
					xPixelOffset,
					yPixelOffset);
		}
		
		@Override
		public void onTouchEvent(final MotionEvent event) {
			super.onTouchEvent(event);
			// Touch events arrive because setTouchEventsEnabled(true) is called in the
			// constructor, in onCreate and on each preference change; each event goes to painting
			// after the base class has seen it, and is then logged.
			painting.doTouchEvent(event);
			
			Log.v(LOG_TAG,"onTouchEvent:"+event);

			return;
		}
	}
	
}
