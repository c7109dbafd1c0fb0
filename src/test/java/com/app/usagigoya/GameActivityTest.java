/*
 * Drives the main activity through the GameTest harness. The first start lands on help, where the
 * test checks texture readiness around a package load. A full teardown then shows that the next
 * start lands on the hutch. Music state is read from each clip's MediaPlayer by reflection, and
 * the review prompt is counted across repeated pause and resume.
 */
package com.app.usagigoya;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.util.SparseArray;
import android.view.KeyEvent;

import java.util.Map;

import jp.brironor.scene.Scene01Game;
import jp.brironor.scene.Scene06Help;
import jp.talrolor.usagigoya.R;
import lib.system.Texture.E2dCharcter;
import lib.system.Texture.TextureManager;
import lib.system.Texture.TexturePackageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** __Game itself: the start, the hutch's music, the review dialog, the back key. */
public class GameActivityTest extends GameTest {
	@Test
	public void helpOnFirstStartThenHutch() {
		assertTrue(start() instanceof Scene06Help);
		TextureManager tm = TextureManager.instance();
		assertTrue(tm.chkTexSafe());
		assertTrue(((Map<?, ?>) get(tm, "_ref")).containsKey("chara25_sleep.png")); // usipack6 の画像
		assertEquals(70, new E2dCharcter(null, true).path("btn_help.png").w());
		// Creating a loader marks textures not ready; a single frame is enough to finish it.
		TexturePackageLoader p = new TexturePackageLoader("pack1.xml", true);
		assertFalse(tm.chkTexSafe()); // 読み終わるまでスプラッシュは待つ
		frames(1);
		assertTrue(tm.chkTexSafe());
		p.destroy();
		// The activity is fully destroyed, so the next start runs fresh and no longer shows help.
		_ctl.pause().stop().destroy();
		assertTrue(start() instanceof Scene01Game);
	}

	@Test
	public void hutchPlaysMainMusicUntilPaused() {
		// Gives every media source a 1000 ms duration so the shadow players can be prepared and
		// played.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		_PlayerData.preferences(RuntimeEnvironment.getApplication()).edit().putBoolean("_firstOpen", false).commit();
		assertTrue(start() instanceof Scene01Game);
		MediaPlayer main = player(R.raw.bgm_main);
		assertTrue(main.isPlaying());
		assertFalse(player(R.raw.bgm_farm).isPlaying());
		_ctl.pause();
		assertFalse(main.isPlaying());
		_ctl.resume();
		assertTrue(main.isPlaying());
	}

	private static MediaPlayer player(int id) {
		// Sound keeps its clips in a SparseArray keyed by raw id, and the entry for an id holds
		// its MediaPlayer in _player.
		SparseArray<?> s = (SparseArray<?>) get(Sound.instance(), "_sound");
		return (MediaPlayer) get(s.get(id), "_player");
	}

	@Test
	public void reviewFromThirdResumeUntilNeverAgain() {
		start();
		// The first start and one pause-resume show no dialog; the next resume, the third, shows
		// it.
		_ctl.pause().resume();
		frames(1);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		_ctl.pause().resume();
		frames(1);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // 以後表示しない
		frames(1);
		// Resetting means the null check below sees only dialogs shown after this point.
		ShadowAlertDialog.reset();
		_ctl.pause().resume();
		frames(1);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The activity consumes the back key and returns true.
		assertTrue(_game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}
}
