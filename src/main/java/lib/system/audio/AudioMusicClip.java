/*
 * Plays one raw sound resource through a MediaPlayer built with the shared static Context. If
 * building it throws, the player stays null and play, stop and destroy do nothing.
 */
package lib.system.audio;

import android.media.MediaPlayer;

import lib.system.entry.UtilWithConext;

/**
 * res/raw の音 1 つ (MediaPlayer). 作れなかったときは何も鳴らさない.
 */
public class AudioMusicClip
{
	private MediaPlayer _player = null;

	public AudioMusicClip(int rawId)
	{
		try {
			_player = MediaPlayer.create(UtilWithConext.staticContext(), rawId);
		} catch (Exception e) {
			_player = null;
		}
	}

	/**
	 * 音量 volume/maxVolume で鳴らす. loop なら繰り返し, 鳴っている途中なら続けたまま.
	 * loop でなければ頭から鳴らし直す.
	 */
	public void play(int volume, int maxVolume, boolean loop)
	{
		if (_player == null) return;
		try {
			// Volume is the ratio capped at 1. For example, 30 of 100 gives 0.3 and 150 of 100
			// gives 1.0. A maxVolume of 0 or less plays at full volume instead of dividing by it.
			float v = (0 < maxVolume) ? Math.min(1.0f, (float)volume / maxVolume) : 1.0f;
			_player.setVolume(v, v);
			_player.setLooping(loop);
			if (_player.isPlaying()) {
				// A looping clip that is already playing keeps its position. A one-shot clip is
				// rewound so it starts again from the beginning.
				if (loop) return;
				_player.seekTo(0);
			}
			_player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 止めて頭に戻す. */
	public void stop()
	{
		if (_player == null) return;
		try {
			if (_player.isPlaying()) {
				_player.pause();
				_player.seekTo(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void destroy()
	{
		if (_player != null) {
			_player.release();
			_player = null;
		}
	}
}
