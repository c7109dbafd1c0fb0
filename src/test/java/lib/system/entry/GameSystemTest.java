/*
 * Checks the game's content view: a button fires only on a press that is also released on it, and
 * the help scene draws its buttons over the page. Touches go through GameTest's touch() and
 * frames(). Pixels are read by mapping game coordinates with UtilPos's offset and scale.
 */
package lib.system.entry;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.app.usagigoya.GameTest;
import com.app.usagigoya._PlayerData;

import jp.brironor.scene.Scene01Game;
import jp.brironor.scene.Scene06Help;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The content view: touches become button taps, sprites are drawn back to front. */
public class GameSystemTest extends GameTest {
	@Test
	public void hutchHelpButtonTapsOnlyOnAPressReleasedOnIt() {
		// Skipping the first-run help makes start() land in the hutch rather than the help scene.
		_PlayerData.preferences(RuntimeEnvironment.getApplication()).edit().putBoolean("_firstOpen", false).commit();
		assertTrue(start() instanceof Scene01Game);
		drag(500, 90, 600, 90, 2); // 外で押して乗せて離す
		drag(600, 90, 600, 300, 2); // 押してから外して離す
		drag(600, 90, 600, 300, 0); // 外した同じフレームで離す
		assertTrue(scene() instanceof Scene01Game);
		// Only a plain press and release on the button opens the help.
		tap(600, 90);
		assertTrue(scene() instanceof Scene06Help);
	}

	/**
	 * Press, 2 frames, move, n frames, release, 3 frames; n = 0 puts the move and the release in
	 * the same frame.
	 */
	private void drag(int x0, int y0, int x1, int y1, int n) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		frames(2);
		touch(MotionEvent.ACTION_MOVE, x1, y1);
		frames(n);
		touch(MotionEvent.ACTION_UP, x1, y1);
		frames(3);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void helpDrawsButtonsOverBackgroundButNotDisabledOnes() {
		// With the first-run flag untouched, start() opens the help scene.
		assertTrue(start() instanceof Scene06Help);
		Bitmap b = Bitmap.createBitmap(system().getWidth(), system().getHeight(), Bitmap.Config.ARGB_8888);
		system().draw(new Canvas(b));
		int close = pixel(b, 270, 870), back = pixel(b, 60, 870); // 1 ページ目: 戻るは出さない
		// The back button's spot matches a pixel from mid-page, so nothing is drawn there on page
		// 1.
		assertEquals(pixel(b, 320, 500), back);
		assertTrue(Color.blue(close) > Color.red(close) + 80);
	}

	private static int pixel(Bitmap b, int gx, int gy) {
		// A game coordinate times UtilPos.rg(), plus the screen origin offset, gives the bitmap
		// pixel.
		return b.getPixel((int) (UtilPos.ox() + gx * UtilPos.rg()), (int) (UtilPos.oy() + gy * UtilPos.rg()));
	}
}
