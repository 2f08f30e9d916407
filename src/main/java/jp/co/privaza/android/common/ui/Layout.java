package jp.co.privaza.android.common.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Places views at absolute positions by wrapping each one in a LinearLayout added on top of the
 * activity's content.
 */
public class Layout {
    /*
	 * Create a ImageView.
	 * @x		X position
	 * @y		Y position
	 */
	public static ImageView createImageView(Activity act, Bitmap bmp, int x, int y){
		ImageView _img = new ImageView(act);
		// Each call adds one more overlay layer. The position comes from left and top padding, so
		// the view itself still starts at 0,0.
		LinearLayout lay = new LinearLayout(act); //new layout on each call
		act.addContentView(lay, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		_img.setPadding(x, y, 0, 0);
		lay.addView(_img, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		_img.setImageBitmap(bmp);
		return _img;
	}
	
	/**
	 * img must not already have a parent, or addView throws.
	 */
	public static ImageView createImageView(Activity act, ImageView img, Bitmap bmp, int x, int y){
		LinearLayout lay = new LinearLayout(act); //new layout on each call
		act.addContentView(lay, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		img.setPadding(x, y, 0, 0);
		lay.addView(img, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		img.setImageBitmap(bmp);
		return img;
	}
	
	/**
	 * Neither lay nor img may already have a parent, or adding them throws.
	 */
	public static ImageView createImageView(Activity act, LinearLayout lay, ImageView img, Bitmap bmp, int x, int y){
		act.addContentView(lay, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		img.setPadding(x, y, 0, 0);
		lay.addView(img, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		img.setImageBitmap(bmp);
		return img;
	}
    
    //create ProgressBar.
	//@x X-location
	//@y Y-location
	public static ProgressBar createProgressBar(Activity act, ProgressBar pb, int x, int y){
		LinearLayout lay = new LinearLayout(act); //new layout on each call
		act.addContentView(lay, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		pb.setPadding(x, y, 0, 0);
		lay.addView(pb, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return pb;
	}
	
	//create edittext
	//@x X-location
	//@y Y-location
	public static void createEditText(Activity act, EditText txt, int x, int y){
		LinearLayout lay = new LinearLayout(act); //new layout on each call
		act.addContentView(lay, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// Positioned with margins rather than padding, so the view's own padding is kept.
		LinearLayout.LayoutParams lap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		lap.setMargins(x, y, 0, 0);
		lay.addView(txt, lap);
	}

	//create seekbar
	//@x X-location
	//@y Y-location
	public static void createEditSeekBar(Activity act, SeekBar sb, int x, int y,int w, int h){
		LinearLayout lay = new LinearLayout(act); //new layout on each call
		// The overlay spans the full width; the seekbar itself gets exactly w by h.
		act.addContentView(lay, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams lap = new LinearLayout.LayoutParams(w, h);
		lap.setMargins(x, y, 0, 0);
		lay.addView(sb, lap);
	}
	
	//create textview
	//@x X-location
	//@y Y-location
	public static void createTextView(Activity act, TextView txt, int x, int y){
		LinearLayout lay = new LinearLayout(act); //new layout on each call
		act.addContentView(lay, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		LinearLayout.LayoutParams lap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		lap.setMargins(x, y, 0, 0);
		lay.addView(txt, lap);
	}
	
	//Resize Bitmap to XY axe
	//@Bitmap bitmap target bitmap to resize
	//@resizeWidth Resize Width of x axe
	//@resizeHeight Resize Height of y axe
	public static Bitmap resize(Bitmap bitmap, float resizeWidth, float resizeHeight) {
        Matrix matrix = new Matrix();
        // Each axis is scaled separately, so the aspect ratio is not kept. 100x50 resized to
        // 200x200 gives factors 2.0 and 4.0.
        float resizeScaleWidth = resizeWidth / bitmap.getWidth();
        float resizeScaleHeight = resizeHeight / bitmap.getHeight();
        matrix.postScale(resizeScaleWidth, resizeScaleHeight);
        
		// The source bitmap is not recycled; the caller keeps ownership of both bitmaps.
		Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		
		System.gc();
		
		return resizeBitmap;
    }
	
	//Get BitmapDrawable
	//@bitmap source bitmap
	//return BitmapDrawable of the bitmap
	public static BitmapDrawable getBitmapDrawable(Bitmap bitmap){
		BitmapDrawable bmpd = new BitmapDrawable(bitmap);
		
		//GC
		System.gc();
		return bmpd;
	}
	
	//Get Resized BitmapDrawable
	//@bitmap source bitmap
	//@resizeWidth Resize Width of x axe
	//@resizeHeight Resize Height of y axe
	//return BitmapDrawable of the resized bitmap
	public static BitmapDrawable getBitmapDrawable(Bitmap bitmap, int resizeWidth, int resizeHeight){
		BitmapDrawable bmpd = new BitmapDrawable(Layout.resize(bitmap, resizeWidth, resizeHeight));
		
		//GC
		System.gc();
		return bmpd;
	}
	
	//Recycle Bitmap
	//@bitmap bitmap to recycle
	//return null
	public static Bitmap getBitmapRecycle(Bitmap bitmap) {
		// Returns null so callers can write bmp = getBitmapRecycle(bmp); without that assignment
		// the caller's variable still points to the recycled bitmap.
		if (bitmap != null) { bitmap.recycle(); bitmap = null; }
		return bitmap;
	}
	
	//Fill ImageView clear
	//@ImageView img ImageView
	public static ImageView setImageViewClear(ImageView img){
		// Returns null so the caller can drop its reference by assigning the result.
		img.setImageBitmap(null);
		img.setImageDrawable(null);
		img = null;
		return img;
	}
	
	//resize to display size
	//@bitmap resized bitmap
	public static Bitmap resizeBitmapToDisplaySize(Activity act, Bitmap bitmap) {
		int srcWidth = bitmap.getWidth();
		int srcHeight = bitmap.getHeight();

		Matrix matrix = new Matrix();
		// display size
		DisplayMetrics metrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float screenWidth = metrics.widthPixels;
		float screenHeight = metrics.heightPixels;

		// One uniform scale, the smaller ratio, keeps the aspect ratio and fits the whole bitmap.
		// 320x480 on a 480x800 screen gives 1.5 against about 1.67, so the result is 480x720.
		float widthScale = screenWidth / srcWidth;
		float heightScale = screenHeight / srcHeight;

		if (widthScale > heightScale) {
			// height suitable
			matrix.postScale(heightScale, heightScale);
		} else {
			// width suitable
			matrix.postScale(widthScale, widthScale);
		}

		// create resized Bitmap
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight,
				matrix, true);

		// The original bitmap is not recycled here.
		return bitmap;
	}

}
