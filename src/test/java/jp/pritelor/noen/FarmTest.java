/*
 * Tests the farm scene: buying a seed into the first free plot, growth by wall-clock time across
 * leaving the farm and a full restart, harvesting into the food stock, each refusal message when a
 * seed cannot be planted, and the seed row snapping back after a short drag. farm() reaches the
 * farm through the hutch tab; on a first start it closes the help and marks one history entry
 * shipped so that seeds 1 and 2 open.
 */
package jp.pritelor.noen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.view.MotionEvent;

import com.app.usagigoya.Common;
import com.app.usagigoya.GameTest;
import com.app.usagigoya._PlayerData;
import com.raldabex.ScriptManager;

import jp.brironor.scene.Scene01Game;
import jp.brironor.scene.Scene07Hatake;
import lib.system.Texture.E2dButton;

/** 畑: タネを買って植え、時間がたつと野菜、タップで収穫. food 2 = 10万円, 60秒, 3個, 出荷1匹で開く. */
public class FarmTest extends GameTest {
	/** 小屋から畑タブへ (出荷履歴1件: タネ1,2が開く). */
	private Scene07Hatake farm(boolean first) {
		start();
		if (first) {
			tap(320, 880); // 初回のヘルプを閉じる
			waitScene(Scene01Game.class);
			Common.rireki()[0]._babyID = 1;
		}
		tap(320, 1086);
		Scene07Hatake s = waitScene(Scene07Hatake.class);
		frames(15); // 畑に入って200msはタネのタップを受けない
		return s;
	}

	private void seed(int id) {
		// Seed buttons sit at x = 130 * id - 14: seed 1 at 116, seed 2 at 246 and seed 3 at 376.
		tap(130 * id - 14, 860);
	}

	private Une[] une() {
		return (Une[]) get(scene(), "_une");
	}

	private int live() {
		int n = 0;
		for (Yasai y : (Yasai[]) get(scene(), "_yasai")) n += y.live() ? 1 : 0;
		return n;
	}

	@Test
	public void plantGrowHarvest() {
		farm(true);
		int gold = _PlayerData.instance()._gold;
		seed(2);
		tap(450, 550); // はい
		// The seed's 10万円 price shows as 10 in _gold.
		assertEquals(gold - 10, _PlayerData.instance()._gold);
		assertEquals(2, une()[0].yasaiID());
		// 畑を出て、植えた時刻を61秒前に (壁時計で育つ)
		tap(106, 1086);
		waitScene(Scene01Game.class);
		// Rewrites plot 0's saved planting time to 61 s ago, past the 60 s growth time, while the
		// farm scene is not open.
		_PlayerData.preferences(_game).edit().putLong("UNE_enterRealTime0", System.currentTimeMillis() - 61000).commit();
		tap(320, 1086);
		waitScene(Scene07Hatake.class);
		frames(5);
		assertEquals(3, live());
		// 再起動しても野菜は残る
		_ctl.pause().stop().destroy();
		farm(false);
		assertEquals(3, live());
		for (Yasai y : (Yasai[]) get(scene(), "_yasai")) {
			E2dButton b = (E2dButton) get(y, "_button");
			if (y.live()) tap(b.x(), b.y());
		}
		_PlayerData.Foods f = _PlayerData.instance()._foodstate[2];
		assertEquals(3, f._foodCnt);
		assertTrue(f._haveFood);
		assertEquals(0, live());
		assertFalse(une()[0].live());
	}

	private void error(int id, String mes) {
		int gold = _PlayerData.instance()._gold;
		seed(id);
		Object s = scene();
		// A refusal shows its message, leaves the select popup with no script and charges nothing.
		assertEquals(mes, get(get(get(s, "_popupError"), "_mes"), "_text"));
		assertNull(((SelectPopup) get(s, "_popupSelect")).script());
		assertEquals(gold, _PlayerData.instance()._gold);
		tap(320, 550); // 閉じる
	}

	@Test
	public void seedErrors() {
		farm(true);
		error(3, "まだこのごはんは作れません。");
		seed(1);
		tap(450, 550);
		error(1, "このごはんは別の畑で作成中です。");
		_PlayerData.instance()._gold = 9;
		error(2, "お金が足りません。");
		_PlayerData.instance()._gold = 100;
		// Fills plots 1 to 3 directly with foods 3, 4 and 5; plot 0 already holds seed 1, so no
		// plot is free.
		for (int i = 1; i < 4; i++) une()[i].enter(ScriptManager._food.search(i + 2), System.currentTimeMillis());
		error(2, "使用できる畑がありません。");
		assertEquals(1, une()[0].yasaiID());
	}

	/** 40px未満のドラッグを離すと、タネの段は元の位置に戻る (ボタンの間でつかむ). */
	@Test
	public void aShortDragSnapsBack() {
		farm(true);
		E2dButton b = ((E2dButton[]) get(get(scene(), "_tane"), "_foods"))[0];
		int x = b.x();
		// Presses between buttons and moves 20 px, under the 40 px needed to keep the new
		// position.
		touch(MotionEvent.ACTION_DOWN, 172, 860);
		frames(2);
		touch(MotionEvent.ACTION_MOVE, 192, 860);
		frames(2);
		touch(MotionEvent.ACTION_UP, 192, 860);
		frames(20);
		assertEquals(x, b.x());
	}
}
