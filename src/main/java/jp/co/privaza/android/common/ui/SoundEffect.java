package jp.co.privaza.android.common.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;

//sound effect and BGM class.
public class SoundEffect {
	public static final int SP_MAX_CHANNELS = 5;	//maximum of channels at same time

	/**
	 * mp and sp are static and shared by every instance. Constructing an instance releases and
	 * replaces sp and keeps mp, so the BGM playing stays within reach of the new instance.
	 */
	public static MediaPlayer mp = null;
	public static SoundPool sp = null;
	public HashMap<Integer, Integer> spMap = null;
	private Context spContext = null;
	public HashMap<Integer, Integer> bgmMap = null;
	private static boolean loopBGM = false;

	public SoundEffect(Context context) {
		spContext = context;
		if(sp != null) {
			sp.release();
		}
		sp = new SoundPool(25, AudioManager.STREAM_MUSIC, 100);
		spMap = new HashMap<Integer, Integer>();
	}

	// add sound data
	// @soundNo	sound number to save
	// @resourceId resource of sound data
	public void loadSoundData(int soundNo, int resourceId) {
		if(sp != null) {
			// Loading is asynchronous, so playing before it finishes can be silent. Reusing a
			// soundNo overwrites its mapping.
			spMap.put(soundNo, sp.load(spContext, resourceId, 1));
			Log.d("SoundEffect", "sp loaded SoundID:" + spMap.get(soundNo));
		}
	}

	// play sound effect
	// @soundNo	sound number to play
	public void playSound(int soundNo) {
		if(sp != null) {
			if(spMap.get(soundNo) != null) {
				// output sound effect
				AudioManager mgr = ((AudioManager)spContext.getSystemService(Context.AUDIO_SERVICE));
				float currentVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
				float maxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				// Scales playback to the music stream volume: 9 of 15 gives 0.6.
				float localVolume = currentVolume / maxVolume;
				Log.d("SoundEffect", "currentVolume:"+currentVolume);
				Log.d("SoundEffect", "maxVolume:"+maxVolume);
				Log.d("SoundEffect", "localVolume:"+localVolume);

				// Plays at priority 0, with no repeat, at normal rate.
				sp.play(spMap.get(soundNo), localVolume, localVolume, 0, 0, 1.0f);
			} 
		} 
	}

	// set and play BGM
	// @loop		whether the BGM loops
	public void playBGM(int resourceId, boolean loop) {
		// A BGM already loaded is stopped and released before the new one takes its place.
		stopBGM();
		mp = MediaPlayer.create(spContext, resourceId);
		// loopBGM is static, so resumeBGM uses the value last set by any instance.
		loopBGM = loop; //save current loop value for resuming BGM
		mp.setLooping(loop);
		mp.start();
	}

	// stop BGM and release memory
	public void stopBGM() {
		if(mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		} 
	}

	// pausing BGM
	public static void pauseBGM() {
		Log.d("SoundEffect", "pauseBGM");

		if(mp != null) {
			if(mp.isPlaying()) {
				mp.pause();
				Log.d("SoundEffect", "BGM stop");
			}
		}
	}

	// resuming BGM
	public static void resumeBGM() {
		Log.d("SoundEffect", "resumeBGM");

		if(mp != null) {
			// BGM that was started without looping is never resumed after a pause.
			if(loopBGM) { //use only in case of loop enabled
				mp.start();
				Log.d("SoundEffect", "BGM restart");
			} 
		}			
	}
}
