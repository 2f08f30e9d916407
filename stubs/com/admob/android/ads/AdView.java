/*
 * A plain empty view that fetches and draws no ads.
 */
package com.admob.android.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad library's banner view: the ad service is not part of this project, so this
 * view fetches and shows no ads. It holds only what Settings calls.
 */
public class AdView extends View{
	
	public AdView(Context context){
		super(context);
	}
	
	/**
	 * 最新広告の取得(代替品なので何もしない)
	 */
	public void requestFreshAd(){
	}
}
