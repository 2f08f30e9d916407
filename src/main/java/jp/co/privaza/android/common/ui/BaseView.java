/*
 * Extends View with a constructor that takes an Activity, caches that view's Resources in the
 * public field _r, and turns key codes into one-character strings for typed letters and digits.
 * keyCodeToRoman needs no state, so it can be called on any instance at any time.
 */
package jp.co.privaza.android.common.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;

public class BaseView extends View{
    /**
     * Set once in the constructor and not refreshed by anything in this class.
     */
    public Resources _r;
	
	public BaseView(Activity activity) {
		super(activity);

		_r = getResources();
	}
	
	//convert KeyCode to a lowercase letter or digit
	//other keys give an empty string
	public String keyCodeToRoman(int intKeyCode){
		// The result starts as an empty string, so callers can append it to typed text without a
		// null check.
		String strTmp = "";
		
		// Each test is a separate if rather than else-if, so all 36 comparisons run. Only the key
		// code is checked, not shift or caps state, so a shifted A still gives "a".
		if(intKeyCode == KeyEvent.KEYCODE_A) strTmp = "a";
		if(intKeyCode == KeyEvent.KEYCODE_B) strTmp = "b";
		if(intKeyCode == KeyEvent.KEYCODE_C) strTmp = "c";
		if(intKeyCode == KeyEvent.KEYCODE_D) strTmp = "d";
		if(intKeyCode == KeyEvent.KEYCODE_E) strTmp = "e";
		if(intKeyCode == KeyEvent.KEYCODE_F) strTmp = "f";
		if(intKeyCode == KeyEvent.KEYCODE_G) strTmp = "g";
		if(intKeyCode == KeyEvent.KEYCODE_H) strTmp = "h";
		if(intKeyCode == KeyEvent.KEYCODE_I) strTmp = "i";
		if(intKeyCode == KeyEvent.KEYCODE_J) strTmp = "j";
		if(intKeyCode == KeyEvent.KEYCODE_K) strTmp = "k";
		if(intKeyCode == KeyEvent.KEYCODE_L) strTmp = "l";
		if(intKeyCode == KeyEvent.KEYCODE_M) strTmp = "m";
		if(intKeyCode == KeyEvent.KEYCODE_N) strTmp = "n";
		if(intKeyCode == KeyEvent.KEYCODE_O) strTmp = "o";
		if(intKeyCode == KeyEvent.KEYCODE_P) strTmp = "p";
		if(intKeyCode == KeyEvent.KEYCODE_Q) strTmp = "q";
		if(intKeyCode == KeyEvent.KEYCODE_R) strTmp = "r";
		if(intKeyCode == KeyEvent.KEYCODE_S) strTmp = "s";
		if(intKeyCode == KeyEvent.KEYCODE_T) strTmp = "t";
		if(intKeyCode == KeyEvent.KEYCODE_U) strTmp = "u";
		if(intKeyCode == KeyEvent.KEYCODE_V) strTmp = "v";
		if(intKeyCode == KeyEvent.KEYCODE_W) strTmp = "w";
		if(intKeyCode == KeyEvent.KEYCODE_X) strTmp = "x";
		if(intKeyCode == KeyEvent.KEYCODE_Y) strTmp = "y";
		if(intKeyCode == KeyEvent.KEYCODE_Z) strTmp = "z";

		// Digit keys from the main row map the same way; for example, KEYCODE_7 gives "7".
		if(intKeyCode == KeyEvent.KEYCODE_0) strTmp = "0";
		if(intKeyCode == KeyEvent.KEYCODE_1) strTmp = "1";
		if(intKeyCode == KeyEvent.KEYCODE_2) strTmp = "2";
		if(intKeyCode == KeyEvent.KEYCODE_3) strTmp = "3";
		if(intKeyCode == KeyEvent.KEYCODE_4) strTmp = "4";
		if(intKeyCode == KeyEvent.KEYCODE_5) strTmp = "5";
		if(intKeyCode == KeyEvent.KEYCODE_6) strTmp = "6";
		if(intKeyCode == KeyEvent.KEYCODE_7) strTmp = "7";
		if(intKeyCode == KeyEvent.KEYCODE_8) strTmp = "8";
		if(intKeyCode == KeyEvent.KEYCODE_9) strTmp = "9";

		return strTmp;
	}
}
