/*
 * Drives the shipping scene with real taps and checks the gold paid, the history entry written,
 * the friend flag and the cleared slot, both in memory and in saved preferences. Both tests start
 * in the hutch. shipFromHutch reaches shipping through the rabbit's info popup.
 * rankEdgesHistoryFullAndCancel switches scenes directly to cover the top and bottom ranks, a full
 * history and a cancel.
 */
package jp.brironor.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.app.usagigoya.Common;
import com.app.usagigoya.GameTest;
import com.app.usagigoya._PlayerData;

import jp.pritelor.game.UsiHero;
import jp.pritelor.game.UsiParam;

/** 出荷: 小屋からの流れ, 査定の両端, キャンセル. しろうさぎ(baby 1)の基本額は60万円. */
public class SyukkaTest extends GameTest {
	/**
	 * Overwrites slot i's live parameters in place as a baby-1 rabbit, and stamps all four timers
	 * with the current time so that no elapsed time counts toward the hutch's time-based rules.
	 */
	private static UsiParam rabbit(int i, int growth, int gid, int onaka, int weight, int byoki) {
		UsiParam p = Common.usi()[i].usiparam();
		p._babyID = 1;
		p._growth = growth;
		p._growthID = gid;
		p._onaka = onaka;
		p._weight = weight;
		p._byoki = byoki;
		p._liveTime = p._onakaTime = p._shitTime = p._byokiTime = System.currentTimeMillis();
		return p;
	}

	private Scene01Game hutch() {
		start();
		tap(320, 880); // 初回のヘルプを閉じる
		return waitScene(Scene01Game.class);
	}

	@Test
	public void shipFromHutch() {
		hutch();
		_PlayerData P = _PlayerData.instance();
		int gold = P._gold;
		rabbit(3, 1, 6, 5, 100, 0); // 満腹3+体重2+大人1の姿1+元気2 = 8点: A (×2)
		frames(2);
		UsiHero h = Common.usi()[3];
		tap((Float) get(h, "_x"), (Float) get(h, "_y") + 100); // うさぎをタップ -> 情報ポップアップ
		tap(170, 780); // 出荷
		waitScene(Scene04Syukka.class);
		tap(450, 960);
		waitScene(Scene01Game.class);
		// Gold paid is the 60 base times 2 for rank A, which gives 120.
		assertEquals(gold + 120, P._gold);
		assertEquals(6, Common.rireki()[0]._growthID);
		assertTrue(P._friend[6]._syukka);
		assertEquals(0, h.usiparam()._babyID);
		// The slot is cleared both in memory and in the saved preference for slot 3, so a restart
		// cannot bring the rabbit back.
		assertEquals(0, _PlayerData.preferences(_game).getInt("UsiHero_babyID3", -1));
	}

	private void ship(int i, int button) {
		// Sets the current scene's _changeScene field instead of going through the popup; callers
		// pass 450 for the ship button and 190 for cancel.
		scene()._changeScene = new Scene04Syukka(i);
		waitScene(Scene04Syukka.class);
		tap(button, 960);
		waitScene(Scene01Game.class);
	}

	@Test
	public void rankEdgesHistoryFullAndCancel() {
		hutch();
		_PlayerData P = _PlayerData.instance();
		UsiParam[] r = Common.rireki();
		// Marks every history entry used, with its index as growthID, so a shift is visible: after
		// one ship, index 0 holds what was index 1.
		for (int i = 0; i < r.length; i++) {
			r[i]._babyID = 2;
			r[i]._growthID = i;
		}
		rabbit(0, 2, 7, 5, 200, 0); // 10点: S (×3)
		rabbit(1, 4, 9, 0, 0, 5); // 病気の姿、空腹、体重0: E (×0.2)
		int gold = P._gold;
		ship(0, 450);
		// Rank S pays 60 times 3, which gives 180.
		assertEquals(gold + 180, P._gold);
		assertEquals(1, r[0]._growthID); // 履歴がいっぱい: 一番古いのを捨てて最後に
		assertEquals(7, r[59]._growthID);
		ship(1, 190); // キャンセル
		assertEquals(gold + 180, P._gold);
		// After the cancel no gold is added, the rabbit keeps baby 1 and the history is unchanged.
		assertEquals(1, Common.usi()[1].usiparam()._babyID);
		assertEquals(7, r[59]._growthID);
		ship(1, 450);
		// Rank E adds 60 times 0.2, which is 12, so the total is 180 plus 12, or 192.
		assertEquals(gold + 192, P._gold);
		assertEquals(9, r[59]._growthID);
	}
}
