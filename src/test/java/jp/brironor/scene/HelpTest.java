/*
 * Taps help's buttons at game coordinates and reads the page index by reflection. Back on page 0
 * stays at 0, six forward taps stop at the last page, 4, and closing leads to the hutch. The
 * hutch's help button then reopens help at page 0.
 */
package jp.brironor.scene;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.app.usagigoya.GameTest;

/** ヘルプ: ページ送りは両端で止まり、閉じると小屋、小屋のヘルプボタンでまた開く. */
public class HelpTest extends GameTest {
	@Test
	public void pages() {
		Scene06Help h = (Scene06Help) start();
		tap(90, 880); // 最初のページで戻る
		assertEquals(0, get(h, "_page"));
		for (int i = 0; i < 6; i++) tap(550, 880);
		assertEquals(4, get(h, "_page"));
		tap(90, 880);
		assertEquals(3, get(h, "_page"));
		tap(320, 880);
		waitScene(Scene01Game.class);
		tap(600, 90);
		assertEquals(0, get(waitScene(Scene06Help.class), "_page"));
	}
}
