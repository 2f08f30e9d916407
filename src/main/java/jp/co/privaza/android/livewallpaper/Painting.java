/*
 * Runs a live-wallpaper drawing loop on its own thread. Each pass locks the surface canvas and
 * draws a background bitmap shifted by the home-screen pixel offset. It then draws a clock built
 * from digit bitmaps (hours, a pulsing separator, minutes, weekday and day of month) and a field
 * of twinkling dots, then posts the canvas. Callers on other threads deliver surface size, touch,
 * sensor, offset and battery data by writing shared fields. After each frame the loop blocks on
 * this object's monitor while wait is true; touches, shakes, resumePainting, setSurfaceSize and
 * stopPainting wake it with notify.
 */
package jp.co.privaza.android.livewallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

import jp.co.privaza.android.common.ui.PaintEx;
import jp.co.privaza.android.common.util.DateUtil;
import jp.co.privaza.android.common.util.IntegerUtil;
import jp.co.privaza.android.livewallpaper_snow.R;

// 描画スレッドクラス
public class Painting extends Thread {

	// ログキータグ
	public static final String LOG_TAG = "LiveWallpaper Sky";
	
	// タッチ座標クラス
	class TouchPoint
	{
		int x;
		int y;
		int count = 20;
		public TouchPoint(int x, int y)
		{
			this.x = x;
			this.y = y;
		}
	}
	
	// イベント状態
	public enum eventStatus
	{
		None,
		Touch,
		Sensor,
		Shake,
		Time,
	};
	/**
	 * doTouchEvent sets Touch, doSensorChanged sets Shake on a large enough swing, and the loop
	 * sets Time once the timer interval has passed. Nothing here sets it back to None.
	 */
	public eventStatus eEventStatus = eventStatus.None;
	
	
	// タッチ座標用変数
	private int intTouchX = 0;
	private int intTouchY = 0;
	private int intTouchOldX = 0;
	private int intTouchOldY = 0;
	private List<TouchPoint> points;
	// 振り判定の感度
	public int intSense = 5;
	
	// 各変数
	private double douHhPos;
	private double douHvPos;
	public int intWidth;
	public int intHeight;
	private float flaPixelsX;
	public double douAngleH = 0;
	public double douDecH;
	public double douVelH;
	public double douCor = 1;
	
	// センサ用変数
	public float flaOldX = 0;
	public float flaOldY = 0;
	public int intSensor;
	public float flaDiffX;
	public float flaDiffY;
	
	// 時間変化用変数
	private long intCurrentTime;
	private long intTimerCount_Niji;	// Nijiで利用
	
	// Nijiで利用↓
	/*------------------------
	 * ランダム文字や描画用変数
	 ------------------------*/
	int intRgb_Ten = 0;
	int intRgbOffset_Ten = 5;
	boolean bRgbMinus_Ten = false;
	// 各スレッドのイメージ
	private Bitmap bmpBackgroundImage, bmpTen;
	private Bitmap[] bmpSnow 	 = new Bitmap[5];
	private Bitmap[] bmpTime 	 = new Bitmap[10];
	private Bitmap[] bmpTimeS 	 = new Bitmap[10];
	/**
	 * Indexed 0 = Sunday through 6 = Saturday, in the order the constructor loads them, so
	 * DateUtil.getWeek must return a value in that range.
	 */
	private Bitmap[] bmpWeek 	 = new Bitmap[7];

	// 星の情報
	private int intBackgroundCount_Star = 100;
	/**
	 * The star arrays are parallel and indexed by star number. setSnow replaces them all together,
	 * so their lengths always equal intBackgroundCount_Star.
	 */
	private Bitmap[] bmpBackground_Star = new Bitmap[intBackgroundCount_Star];
	private int[] intBackgroundTop_Star = new int[intBackgroundCount_Star];
	private int[] intBackgroundLeft_Star = new int[intBackgroundCount_Star];
	private int[] intRgb_Star = new int[intBackgroundCount_Star];
	private int[] intRgbOffset_Star = new int[intBackgroundCount_Star];
	private boolean[] bRgbMinus_Star = new boolean[intBackgroundCount_Star];
	private float[] flaRadius_Star = new float[intBackgroundCount_Star];

	// Nijiで利用↑
	// タイマー変数
	private long intAnimCountTimer_Niji;
	
	// タイマー変更用変数
	private long intAnimTime_Niji = 10 * 1000;
	private int intAnimRgb_Niji = 0;
	private boolean bAnimRgbMinus_Niji = false;
	private long intTimer_Niji = 10 * 1000; 
	private boolean bTimer_Niji = false;
	private boolean bAirLeft = true;	// デバッグ用
	
	// バッテリー情報
	int intLevel = 0;		// レベル
	int intTemperature = 0;	// 温度
	
	// フラグ格納変数(true:一時停止、false:描画スレッド再開)
	private boolean wait;
	// フラグ格納変数(true:Skyスレッド描画開始/false:スレッド終了)
	private boolean run;
	// サーフェイスホルダーオブジェクト格納変数
	private SurfaceHolder surfaceHolder;
	
	/**
	 * Decodes every bitmap up front and sizes the star arrays from star. The drawing loop does not
	 * begin until start() is called on this thread.
	 */
	public Painting(SurfaceHolder surfaceHolder, Context context, BroadcastReceiver batt, int star) {
		// サーフェイスホルダーをコンストラクタ引数より保持
		this.surfaceHolder = surfaceHolder;
		// 停止状態に
		wait = true;
		// リソース
		Resources res = context.getResources();
		// バック
		bmpBackgroundImage = BitmapFactory.decodeResource(res, R.drawable.back);
		bmpTen = BitmapFactory.decodeResource(res, R.drawable.ten);
		// 時計
		bmpTime[0] = BitmapFactory.decodeResource(res, R.drawable.t0b);
		bmpTime[1] = BitmapFactory.decodeResource(res, R.drawable.t1b);
		bmpTime[2] = BitmapFactory.decodeResource(res, R.drawable.t2b);
		bmpTime[3] = BitmapFactory.decodeResource(res, R.drawable.t3b);
		bmpTime[4] = BitmapFactory.decodeResource(res, R.drawable.t4b);
		bmpTime[5] = BitmapFactory.decodeResource(res, R.drawable.t5b);
		bmpTime[6] = BitmapFactory.decodeResource(res, R.drawable.t6b);
		bmpTime[7] = BitmapFactory.decodeResource(res, R.drawable.t7b);
		bmpTime[8] = BitmapFactory.decodeResource(res, R.drawable.t8b);
		bmpTime[9] = BitmapFactory.decodeResource(res, R.drawable.t9b);
		bmpTimeS[0] = BitmapFactory.decodeResource(res, R.drawable.t0s);
		bmpTimeS[1] = BitmapFactory.decodeResource(res, R.drawable.t1s);
		bmpTimeS[2] = BitmapFactory.decodeResource(res, R.drawable.t2s);
		bmpTimeS[3] = BitmapFactory.decodeResource(res, R.drawable.t3s);
		bmpTimeS[4] = BitmapFactory.decodeResource(res, R.drawable.t4s);
		bmpTimeS[5] = BitmapFactory.decodeResource(res, R.drawable.t5s);
		bmpTimeS[6] = BitmapFactory.decodeResource(res, R.drawable.t6s);
		bmpTimeS[7] = BitmapFactory.decodeResource(res, R.drawable.t7s);
		bmpTimeS[8] = BitmapFactory.decodeResource(res, R.drawable.t8s);
		bmpTimeS[9] = BitmapFactory.decodeResource(res, R.drawable.t9s);
		bmpWeek[0] = BitmapFactory.decodeResource(res, R.drawable.sun);
		bmpWeek[1] = BitmapFactory.decodeResource(res, R.drawable.mon);
		bmpWeek[2] = BitmapFactory.decodeResource(res, R.drawable.tue);
		bmpWeek[3] = BitmapFactory.decodeResource(res, R.drawable.wed);
		bmpWeek[4] = BitmapFactory.decodeResource(res, R.drawable.thu);
		bmpWeek[5] = BitmapFactory.decodeResource(res, R.drawable.fri);
		bmpWeek[6] = BitmapFactory.decodeResource(res, R.drawable.sat);
		// setSnow follows and reads the background bitmap's size for star bounds, so the
		// background must be decoded before it.
		points = new ArrayList<TouchPoint>();		// タッチ座標
		// 選択された星数で初期化
		setSnow(star);
	}
	
	/*-------------------
	 * 描画スレッド停止用
	 -------------------*/
	public void pausePainting() {
		wait = true;
		// notify must be called while holding this monitor, which is the one the loop waits on. A
		// paused loop that is woken draws one more frame and then waits again.
		synchronized (this) {
			this.notify();
		}
	}

	/*-------------------
	 * 描画スレッド再開用
	 -------------------*/
	public void resumePainting() {
		wait = false;
		synchronized (this) {
			this.notify();
		}
	}
	
	/*--------------------
	 * 描画スレッド強制終了
	 --------------------*/
	public void stopPainting() {
		// The loop sees the flag at its next while check. The notify frees it if it is blocked, so
		// it can finish the current pass and exit.
		run = false;
		synchronized (this) {
			this.notify();
		}
	}
	
	/*-------------
	 * スレッドrun
	 -------------*/
	@Override
	public void run() {
		Canvas c;
		run = true;
		c = null;
		// フラグ管理用
		while (run) {
			try {
				// 描画領域取得
				c = surfaceHolder.lockCanvas(null);
				// ★コールした変数の排他ロック★
				synchronized (surfaceHolder) {
					// 以下、時間描画起動処理
					intCurrentTime = System.currentTimeMillis();					
					// The first pass records a start time. Once 10 000 ms have passed since then,
					// every later pass sets the flag and the Time status, because the start time
					// is never reset. For example, a start at t gives nothing at t+9999 and the
					// flag at t+10000.
					if (intTimerCount_Niji > 0 && (intCurrentTime - intTimerCount_Niji) >= (intTimer_Niji))
					{
						// 時間描画フラグ
						bTimer_Niji = true;
						eEventStatus = eventStatus.Time;
					}
					else if(intTimerCount_Niji == 0)
					{
						// 一時カウンタセット
						intTimerCount_Niji = intCurrentTime;						
					}
					
					// 描画
					// lockCanvas gives null while the surface is not valid, and that pass draws nothing.
					if (c != null) {
						doDraw(c);
					}
				}
			} finally {
				// The canvas is posted in finally, so the surface is released even when doDraw
				// throws.
				if (c != null) {
					surfaceHolder.unlockCanvasAndPost(c);
				}
			}
			synchronized (this) {
				// While paused the loop blocks here until a notify wakes it.
				if (wait) {
					try {
						Log.v(LOG_TAG,"wait");
						
						// The flag is checked with if rather than while, so any wakeup lets
						// exactly one more pass run before the flag is tested again.
						wait();
					} catch (Exception e) {
					}
				}
			}
		}
	}
	
	// 星数設定
	public void setSnow(int star)
	{
		// 星数を設定
		intBackgroundCount_Star = star;
		// 各星情報を設定星数分セット
		bmpBackground_Star = new Bitmap[intBackgroundCount_Star];
		intBackgroundTop_Star = new int[intBackgroundCount_Star];
		intBackgroundLeft_Star = new int[intBackgroundCount_Star];
		intRgb_Star = new int[intBackgroundCount_Star];
		intRgbOffset_Star = new int[intBackgroundCount_Star];
		bRgbMinus_Star = new boolean[intBackgroundCount_Star];
		flaRadius_Star = new float[intBackgroundCount_Star];
		// 星ごとに値をgetRandom()でランダムに設定
		for (int i = 0; i < intBackgroundCount_Star; i++) {
			// Positions are random over the background image, with tops kept out of its bottom 300
			// pixels. Each star also gets a random starting alpha, a fade step of 0 to 5, a
			// direction and a radius. A star whose step is 0 keeps its starting alpha.
			intBackgroundTop_Star[i] = IntegerUtil.getRandom(0, bmpBackgroundImage
					.getHeight() - 300);
			intBackgroundLeft_Star[i] = IntegerUtil.getRandom(0, bmpBackgroundImage
					.getWidth());
			intRgb_Star[i] = IntegerUtil.getRandom(0, 255);
			intRgbOffset_Star[i] = IntegerUtil.getRandom(0, 5);
			bRgbMinus_Star[i] = IntegerUtil.getRandom(0,1) == 0;
			bmpBackground_Star[i] = bmpSnow[IntegerUtil.getRandom(0,4)];
			flaRadius_Star[i] = (float)IntegerUtil.getRandom(1.0,2.0);
		}
	}
	
	// バッテリーのデータを受け取る
	public void setBatteryInfo(int level,int temperature)
	{
		intLevel = level;
		intTemperature = temperature;
	}
	
	// 壁紙にサーフェイスを設定し、スレッド再開する
	public void setSurfaceSize(int width, int height) {
		Log.v(LOG_TAG,"setSurfaceSize");

		// イメージの各種拡大縮小率を
		// 解像度指定に合わせて各設定値を変える(マジックナンバー値)
		intWidth = width;
		intHeight = height;
		// Only these exact heights get their own values; any other height uses the same values as
		// 800. For example, height 800 gives douHvPos 424.0, and 854 gives about 418.46 with
		// douCor 1.1.
		switch(height)
		{
			case 320:
			{
				douHvPos = height * 0.60;
				douCor = 0.3;
				break;
			}
			case 400:
			{
				douHvPos = height * 0.51;
				douCor = 0.5;
				break;
			}
			case 432:
			{
				douHvPos = height * 0.48;
				douCor = 0.6;
				break;
			}
			case 480:
			{
				douHvPos = height * 0.53;
				douCor = 0.7;
				break;
			}
			case 800:
			{
				douHvPos = height * 0.53;
				douCor = 1.0;
				break;
			}
			case 854:
			{
				douHvPos = height * 0.49;
				douCor = 1.1;
				break;
			}
			default:
			{
				douHvPos = height * 0.53;
				douCor = 1.0;
				break;
			}
		}

		// For example, width 480 puts the horizontal position at 240.0.
		douHhPos = width * 0.5;
		Log.v(LOG_TAG,"Pos:"+douHvPos + " x:" + douHhPos + " w:" + width + " h:" + height);
		
		// This wakes a paused loop without clearing wait, so exactly one frame is drawn at the new
		// size before it blocks again.
		synchronized (this) {
			this.notify();
		}
	}
	
	// タッチ座標イベントを実装
	public void doTouchEvent(MotionEvent event) {		
		Log.v(LOG_TAG,"doTouchEvent");
		
		// タッチフラグ
		eEventStatus = eventStatus.Touch;
		
		// タッチ時の左右判定
		switch (event.getAction()) {
		// すべてのアクション
		default:
			// 右にタッチされたとき
			if((int)event.getX() > intTouchOldX)
			{
				// The switch has only a default branch, so every action type lands here. An x
				// greater than the previous touch's x counts as right, and an equal or smaller x
				// counts as left. The first touch is compared against 0.
				bAirLeft = false;
			}else
			// 左にタッチされたとき
			{
				bAirLeft = true;
			}
			break;
		}
		
		// タッチ座標を一時保持
		intTouchX = (int) event.getX();
		intTouchY = (int) event.getY();
		// The old coordinates are updated after the comparison, so the next touch is compared
		// against this one.
		intTouchOldX = intTouchX;
		intTouchOldY = intTouchY;
		// A touch clears the pause flag, so drawing continues every pass until pausePainting sets
		// it again.
		wait = false;
		
		// タッチ座標を追加
		synchronized (points)
		{
			// The list is locked because touch events arrive on a different thread from the
			// drawing loop.
			points.add(new TouchPoint((int) event.getX(), (int) event.getY()));
		}
		
		// スレッド再開通知
		synchronized (this) {
			this.notify();
			Log.v(LOG_TAG,"Touched-notify");
		}
	}

	// センサーイベントを実装
	public void doSensorChanged(float x, float y) {
		Log.v(LOG_TAG,"doSensorChanged");
		
		// 前回値との差分
		flaDiffX = x - flaOldX;
		// Only an increase in x is tested below. For example, a reading going from 1.0 to 6.5
		// gives 5.5 >= 5 and counts as a shake, while a drop of 6 does not.
		flaDiffY = y - flaOldY;
		
		// センサーの利用
		if(flaDiffX >= intSense){
			Log.v(LOG_TAG,"Shaked-trigger");
			
			// 振るフラグ
			eEventStatus = eventStatus.Shake;
			
			// 再開
			wait = false;
			
			synchronized (this) {
				this.notify();
				Log.v(LOG_TAG,"Shaked-notify");
			}
		}
		// 前回値を保持
		flaOldX = x;
		flaOldY = y;
	}	

	// 画面オフセット情報
	public void doOffsetsChanged(float xOffset, float yOffset, float xStep,
			float yStep, int xPixels, int yPixels) {
		Log.v(LOG_TAG,"doOffsetsChanged");
		
		// The background and stars are drawn at this x; for example, -160 shifts them 160 pixels
		// left.
		flaPixelsX = xPixels;
	}

	/*------------------------------
	 * 実際の描画メソッド
	 ------------------------------*/
	private void doDraw(Canvas canvas) {
		Log.v(LOG_TAG,"doDraw");
		
		
		/******************************************
		 * ペイントインスタンス(各イメージで使用する)
		 ******************************************/
		// 背景用
		Paint panBack = new Paint();
		// 時計描画用
		Paint panClock = new Paint();
		// Tenだけ色を変えるため追加
		Paint panTen = new Paint();
		Paint panStar = new Paint();
		Paint panAir = new Paint();
		
		// 背景
		canvas.drawBitmap(bmpBackgroundImage, flaPixelsX, 0, panBack);
		
		/*******************************************
		 * 時間描画
		 * params:canvas
		 * params:イメージ変数
		 * params:x座標
		 * params:y座標
		 * params:ペイントオブジェクト
		 *******************************************/
		String strTime = DateUtil.getSystemDate("HH"); // 時間を取得
		// The width used for centering is four digit widths plus the separator, which assumes
		// every digit bitmap is as wide as digit 0.
		float flatLeft = PaintEx.getWidthCenter(intWidth, bmpTime[0].getWidth()*4 + bmpTen.getWidth());	// 中央
		float flatTop = 200;
		// 描画
		canvas.drawBitmap(bmpTime[Integer.valueOf(strTime.substring(0,1))], flatLeft, flatTop, panClock);
		flatLeft += bmpTime[0].getWidth();
		canvas.drawBitmap(bmpTime[Integer.valueOf(strTime.substring(1,2))], flatLeft, flatTop, panClock);
		flatLeft += bmpTime[0].getWidth();
		
		// The paint's alpha sets the separator's opacity, and the loop advances it by the fixed
		// step each frame.
		panTen.setColor(Color.argb(intRgb_Ten, 255, 0, 0));
		canvas.drawBitmap(bmpTen, flatLeft, flatTop + 30, panTen);
		
		// ☆Ten色差分☆
		if(!bRgbMinus_Ten)
		{
			intRgb_Ten += intRgbOffset_Ten;
		}
		else
		{
			intRgb_Ten -= intRgbOffset_Ten;
		}
		
		// Starting from 0 with a step of 5, the alpha lands exactly on 255 after 51 frames,
		// reverses, and lands exactly on 0 again, so it stays in range without clamping.
		if(intRgb_Ten >= 255)
		{
			bRgbMinus_Ten = true;
		}
		if(intRgb_Ten <= 0)
		{
			bRgbMinus_Ten = false;
		}
		
		strTime = DateUtil.getSystemDate("mm");
		flatLeft += bmpTen.getWidth();
		canvas.drawBitmap(bmpTime[Integer.valueOf(strTime.substring(0,1))], flatLeft, flatTop, panClock);
		flatLeft += bmpTime[0].getWidth();
		canvas.drawBitmap(bmpTime[Integer.valueOf(strTime.substring(1,2))], flatLeft, flatTop, panClock);
		// The second row is centered on the weekday bitmap plus two small digits and a 5 px gap,
		// 10 px below the large digits.
		flatLeft = PaintEx.getWidthCenter(intWidth,bmpWeek[0].getWidth()+bmpTimeS[0].getWidth()*2+5);
		flatTop += bmpTime[0].getHeight() + 10f;
		canvas.drawBitmap(bmpWeek[DateUtil.getWeek()], flatLeft, flatTop, panClock);

		strTime = DateUtil.getSystemDate("dd");
		flatLeft += bmpWeek[0].getWidth() + 5f;
		canvas.drawBitmap(bmpTimeS[Integer.valueOf(strTime.substring(0,1))], flatLeft, flatTop, panClock);
		flatLeft += bmpTimeS[0].getWidth();
		canvas.drawBitmap(bmpTimeS[Integer.valueOf(strTime.substring(1,2))], flatLeft, flatTop, panClock);
		
		/*-------------------------------
		 * 星の描画と色計算
		 -------------------------------*/
		for (int i = 0; i < intBackgroundCount_Star; i++) {
			
			// The separator's paint is reused in white with each star's own alpha. Stars are drawn
			// last, so they cover the clock wherever they overlap.
			panTen.setColor(Color.argb(intRgb_Star[i], 255, 255, 255));
			canvas.drawCircle( flaPixelsX + intBackgroundLeft_Star[i], intBackgroundTop_Star[i], flaRadius_Star[i], panTen );
			
			// ☆色差分☆
			if(!bRgbMinus_Star[i])
			{
				// For example, 252 + 5 = 257, which the check below clamps to 255 before reversing
				// direction.
				intRgb_Star[i] = intRgb_Star[i] + intRgbOffset_Star[i];
			}
			else
			{
				intRgb_Star[i] = intRgb_Star[i] - intRgbOffset_Star[i];
			}
			
			// A random step can overshoot, so the alpha is held at 0..255 where the direction flips.
			if(intRgb_Star[i] >= 255)
			{
				intRgb_Star[i] = 255;
				bRgbMinus_Star[i] = true;
			}
			if(intRgb_Star[i] <= 0)
			{
				intRgb_Star[i] = 0;
				bRgbMinus_Star[i] = false;
			}
		}
	}
}
