package jp.co.privaza.android.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Base activity that keeps display scale factors, a SoundEffect and Resources. They are set in
 * onCreate and onStart, again in onResume after a pause, and nulled in onPause, onStop and onDestroy.
 */
public class BaseActivity extends Activity{
	
	public SoundEffect _sound; 
	public Resources _r;
	public Display _display ; //current display
	/**
	 * These are static and not final, so changing them alters the scale of every subclass created
	 * afterwards.
	 */
	public static int BASE_DISPLAY_HEIGHT = 480; //default display height
	public static int BASE_DISPLAY_GETWIDTH = 320; //default display width
	public float _twiceHeight; //height ratio to the base display
	public float _twiceWidth; //width ratio to the base display
	
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		_display = wm.getDefaultDisplay();
		// Cast to float before dividing so the ratio is not cut to an integer. A 480x800 display
		// gives _twiceWidth 1.5 and _twiceHeight about 1.67.
		_twiceHeight = (float)_display.getHeight()/BASE_DISPLAY_HEIGHT; //height of aspect ratio
		_twiceWidth = (float)_display.getWidth()/BASE_DISPLAY_GETWIDTH; //width of aspect ratio
		
		_sound = new SoundEffect(this);
		
		_r = getResources();
    }
    
	@Override
	public void onStart(){
		super.onStart();
		
		// Repeats the onCreate setup because onStop nulls these fields and onStart runs again when
		// the activity restarts.
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		_display = wm.getDefaultDisplay();
		_twiceHeight = (float)_display.getHeight()/BASE_DISPLAY_HEIGHT; //height of aspect ratio
		_twiceWidth = (float)_display.getWidth()/BASE_DISPLAY_GETWIDTH; //width of aspect ratio
		
		// Each new SoundEffect replaces the static SoundPool shared by all instances.
		_sound = new SoundEffect(this);
		
		_r = getResources();
	}
	
	@Override
	public void onStop(){
		super.onStop();
		
		//Clear Memories
		System.gc();
		Runtime.getRuntime().gc();
		
		//initialization(Reset)
		_display = null;
		_sound = null;
		_r = null;
		
		//Clear Memories
		System.gc();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		//Clear Memories
		System.gc();
		Runtime.getRuntime().gc();
		
		//initialization(Reset)
		_display = null;
		_sound = null;
		_r = null;
		
		//Clear Memories
		System.gc();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		// An activity that was only paused resumes without onStart, so the fields that onPause
		// nulled are set here. After onStart they are already set and are kept.
		if(_r == null){
			WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			_display = wm.getDefaultDisplay();
			_sound = new SoundEffect(this);
			_r = getResources();
		}
	}
	
    @Override
    public void onDestroy() {
		super.onDestroy();
		
		//Clear Memories
		System.gc();
		Runtime.getRuntime().gc();
		
		//initialization(Reset)
		_display = null;
		_sound = null;
		_r = null;
		
		//Clear Memories
		System.gc();
    }
    
    //clear view component for release memory
    //@view	view for clear
	public static final void cleanupView(final View view) {
		//clear image component
		if(view instanceof ImageButton) {
			ImageButton ib = (ImageButton)view;
			ib.setImageDrawable(null);
		} else if(view instanceof ImageView) {
			ImageView iv = (ImageView)view;
			iv.setImageDrawable(null);
		} else if(view instanceof SeekBar){
			SeekBar sb = (SeekBar)view;
			sb.setProgressDrawable(null);
			sb.setThumb(null);	
		}
		
		//clear background
		view.setBackgroundDrawable(null);
		
		//clear children view
		if(view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup)view;
			int size = vg.getChildCount();
			for(int i=0;i<size; i++) {
				cleanupView(vg.getChildAt(i));
			}
		}
	}
	
	//Detection for Areas of bitmap(set of XYpoint)
	//@intX current touched x point
	//@intY current touched y point
	//@intImgX	specifed bitmap x point
	//@intImgY	spcefied bitmap y point
	//@img specified bitmap
	public static boolean onTouchEvent_Bitmap(int intX, int intY, int intImgX, int intImgY, Bitmap img){
		int _intY = intY - 35;
		if(intImgX <= intX && img.getWidth()+intImgX >= intX){
			if(intImgY <= _intY && img.getHeight()+intImgY >= _intY){
				return true;
			}
		}
		return false;
	}
    
	//Detection for Areas of bitmap(even setting imageview)
	//@intX current touched x point
	//@intY current touched y point
	//@img imageview whose padding gives the bitmap position
	//@bmp specified bitmap
	public static boolean onTouchEvent_Bitmap(int intX, int intY, ImageView img, Bitmap bmp)
	{
		// The same test as above, but the bitmap position is read from the view's left and top
		// padding, as set by Layout.createImageView.
		int _intY = intY - 35;	//vertical offset of the touch point
		if(img.getPaddingLeft() <= intX && img.getPaddingLeft()+bmp.getWidth() >= intX) 
		{
			if(img.getPaddingTop() <= _intY && img.getPaddingTop()+bmp.getHeight() >= _intY)
			{
				return true;
			}
		}
		return false;
	}
	
	//detect if the current touch point is within the specified range
	//@intX				current touched x point
	//@intY				current touched y point
	//@intTouchFromX	range x point from
	//@intTouchToX		range x point to
	//@intTouchFromY	range y point from
	//@intTouchToY		range y point to
	public static boolean onTouchEvent_Area(int intX, int intY, int intTouchFromX, int intTouchToX, int intTouchFromY, int intTouchToY)
	{
		// All edges are inclusive. If from is greater than to, the result is always false.
		if (intX >= intTouchFromX && intX <= intTouchToX)
		{
			if (intY >= intTouchFromY && intY <= intTouchToY){
				return true;
			}
		}
		return false;
	}
    
	/*
	* Displaying Dialog
	* @param activity	owner activity
	* @param text	message of Dialog
	*/
	public static void showDialog(final Activity activity, String text)
	{
    	//示す内容
		AlertDialog.Builder ad = new AlertDialog.Builder(activity);
		ad.setMessage(text);	//message

		//OKButton 
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				activity.setResult(Activity.RESULT_OK);
			}
		});
    	//処理の実行と終了
    	ad.create();
    	ad.show(); //show dialog
    }
    
	/*
	* Displaying Dialog
	* @param activity	owner activity
	* @param title	Title of Dialog
	* @param text	message of Dialog
	*/
	public static void showDialog(final Activity activity, String title, String text)
	{
    	//示す内容
		AlertDialog.Builder ad = new AlertDialog.Builder(activity);
		ad.setTitle(title);		//title
		ad.setMessage(text);	//message

		//OKButton
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				activity.setResult(Activity.RESULT_OK);
			}
		});
    	//処理の実行と終了
    	ad.create();
    	ad.show(); //show dialog
    }
	
	/*
	* Get SharedPreference
	* @param strPrefName SharedPreference Name
	* @param strValueName SharedPreference id
	* return result as type of string 
	*/
	public String getSharedPref(String strPrefName, String strValueName)
	{
		// Returns "" when the key is absent.
		SharedPreferences pref = getSharedPreferences(strPrefName, Context.MODE_PRIVATE);
		return pref.getString(strValueName, "");
	}
    
    /**
     * Replaces any existing params with WRAP_CONTENT LinearLayout params, so the view's parent is
     * expected to be a LinearLayout.
     */
    public static void setLLParams(View view){
    	LinearLayout.LayoutParams _params  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	view.setLayoutParams(_params);
    }
    
    public static void setLLParams(View view,int w, int h){
    	LinearLayout.LayoutParams _params  = new LinearLayout.LayoutParams(w, h);
    	view.setLayoutParams(_params);
    }
}
