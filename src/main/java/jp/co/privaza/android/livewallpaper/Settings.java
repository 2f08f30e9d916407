/*
 * Shows the wallpaper's settings screen, backed by the same shared-preferences file that Service
 * reads, so a change saved here reaches each StarEngine's preference listener. Three link entries
 * open a store search or a web page and then close the screen. A banner ad is laid over the
 * preference list and pinned to the bottom edge.
 */
package jp.co.privaza.android.livewallpaper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.admob.android.ads.AdView;

import jp.co.privaza.android.livewallpaper_snow.R;

/**
 * Registered as its own preference listener in onCreate and removed in onDestroy; its
 * onSharedPreferenceChanged does nothing.
 */
public class Settings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		// ファイル名を指定
		getPreferenceManager().setSharedPreferencesName(Service.PREFERENCES);
		
		// プリファレンスの設定
		addPreferencesFromResource(R.xml.preference);
		
		// 変更時等に通知してもらうようリスナ登録
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		
		// ロゴ表示
		Preference prefLogo = findPreference("logo");
		// The keys logo, linkHomePage and linkApp must exist in the preference XML; findPreference
		// returns null for a missing key, and the setter call here would then throw.
		prefLogo.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(final Preference preference) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Example Publisher\"")));
				// The screen is closed right after the link is launched, so going back does not
				// return to these settings.
				Settings.this.finish();
				
				// Returning true marks the click as handled.
				return true;
			}
		});

		// 当社ホームページ
		Preference prefHomePage = findPreference("linkHomePage");
		prefHomePage.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(final Preference preference) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.publisher.example/")));
				Settings.this.finish();
				
				return true;
			}
		});

		// 関連アプリ
		Preference prefApp = findPreference("linkApp");
		// Opens the same store search as the logo entry.
		prefApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(final Preference preference) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Example Publisher\"")));
				Settings.this.finish();
				
				return true;
			}
		});
		
		AdView adView = new AdView(this);			//広告を呼び出す		
		adView.setVisibility(View.VISIBLE);						//表示条件
		// An ad is requested as soon as the view is built, before it is attached to the screen.
		adView.requestFreshAd();						//最新広告の取得
		// 下辺に固定表示
		ViewGroup.LayoutParams params= new LinearLayout.LayoutParams(		//レイアウトの定義
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
			);
		adView.setLayoutParams(params);
		
		LinearLayout linearlayout = new LinearLayout(this);				//フル画面で広告の貼り付け
		linearlayout.addView(adView);
		// The container fills the whole content area, and bottom gravity pushes the banner to its
		// lower edge.
		linearlayout.setGravity(Gravity.BOTTOM);
		ViewGroup.LayoutParams fullParams= new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT
			);

		// addContentView adds this layer on top of the preference list instead of replacing it.
		this.addContentView(
						linearlayout,
						fullParams);
		
		
		
		
		
	}
	@Override
	protected void onDestroy() {
		// 変更時等の通知を中止
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		
		// The listener is removed before the base teardown, matching its registration in onCreate.
		super.onDestroy();
	}
	/**
	 * プリファレンス変更時に呼ばれる
	 */
	public void onSharedPreferenceChanged(
			final SharedPreferences sharedPreferences,
			final String key) {
	}
}
