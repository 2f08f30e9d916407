package jp.co.privaza.android.common.ui;

import android.view.animation.AlphaAnimation;

public class Animation {
	//transparent to opaque (fade-in) animation
	//@duration(msecond)
	public static AlphaAnimation getTransparencyTo(int intDuration){
 		AlphaAnimation am = new AlphaAnimation(0.0f, 1.0f); //alpha animation
 		am.setDuration(intDuration); //duration(msecond)

 		return am;
	}
}
