/*
 * Tests the shop by entering from the hutch tab and tapping list buttons at game coordinates, with
 * gold and items set directly on the shared player data. Purchases show up as the confirm dialog,
 * toast text and gold. A refusal shows up as the latest dialog still being the same object as
 * before the tap. drag scrolls the list by moving a held touch upward over several frames.
 */
package jp.brironor.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MotionEvent;

import com.app.usagigoya.Common;
import com.app.usagigoya.GameTest;
import com.app.usagigoya._PlayerData;
import com.raldabex.ScriptManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** お店: 小屋のタブから入り、一覧の購入ボタンで買う. 行 i の購入ボタンは (555, 320+214*(i-1)+スクロール). */
public class Scene03ShopTest extends GameTest {
	/**
	 * The shared instance, read once; tests change its fields between taps.
	 */
	private _PlayerData _pd = _PlayerData.instance();

	private Scene03Shop shop() {
		_PlayerData.preferences(RuntimeEnvironment.getApplication()).edit().putBoolean("_firstOpen", false).commit();
		assertTrue(start() instanceof Scene01Game);
		tap(533, 1086); // お店のタブ
		return waitScene(Scene03Shop.class);
	}

	private static String text(Object mes) {
		return (String) get(mes, "_text");
	}

	@Test
	public void buyBaby() {
		shop();
		_pd._gold = 100;
		// Gold 100 minus the price of 30 in the dialog leaves the 70 checked below.
		tap(555, 320); // しろうさぎの赤ちゃん 30万円
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("しろうさぎの赤ちゃんを30万円で購入します。よろしいですか？", shadowOf(d).getMessage());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		frames(1);
		assertEquals("購入しました！", ShadowToast.getTextOfLatestToast());
		assertEquals(70, _pd._gold);
		Scene01Game game = waitScene(Scene01Game.class);
		frames(3);
		// The new baby takes the first hutch slot, and the header shows one of three.
		assertEquals(1, Common.usi()[0].usiparam()._babyID);
		assertEquals("1/3", text(get(get(game, "_header"), "_m1")));
	}

	/** 指を下から上へ動かす (一覧が上へ流れる). */
	private void drag() {
		touch(MotionEvent.ACTION_DOWN, 555, 880);
		// Moves 68 units per frame from 880 to 200, which is eleven moves.
		for (int y = 880; y >= 200; y -= 68) {
			touch(MotionEvent.ACTION_MOVE, 555, y);
			frames(1);
		}
		frames(5);
		touch(MotionEvent.ACTION_UP, 555, 200);
		frames(3);
	}

	@Test
	public void refusalsAndPopup() {
		Scene03Shop shop = shop();
		// Baseline dialog: a later tap that opens no dialog leaves this one as the latest.
		Object d0 = ShadowDialog.getLatestDialog(); // 小屋の「赤ちゃんが必要です」

		// 完成度バー (行1): 形の一覧, 開いた形は名前, 他は ???, 5形で2ページ
		_pd._friend[6]._open = true;
		tap(100, 372);
		Object[] names = (Object[]) get(shop, "_popupName");
		assertEquals("1/2 ??? しろうさぎ ??? ???", text(get(shop, "_popupPageName")) + " " + text(names[0]) + " " + text(names[1]) + " " + text(names[2]) + " " + text(names[3]));
		tap(550, 880);
		assertEquals("2/2 ???", text(get(shop, "_popupPageName")) + " " + text(names[0]) + text(names[1]));
		tap(320, 880);

		// 押して 50 以上動かすとドラッグ: 同じボタンの上で離しても買わない
		_pd._gold = 1000;
		// The release point equals the press point, but the 100-unit detour in between already
		// counts as a drag.
		touch(MotionEvent.ACTION_DOWN, 555, 320);
		for (int y : new int[] { 420, 320 }) {
			frames(1);
			touch(MotionEvent.ACTION_MOVE, 555, y);
		}
		frames(1);
		touch(MotionEvent.ACTION_UP, 555, 320);
		frames(3);
		assertSame(d0, ShadowDialog.getLatestDialog());

		// お金が足りない
		_pd._gold = 20;
		tap(555, 320);
		assertEquals("お金が足りません！", ShadowToast.getTextOfLatestToast());
		// 小屋がいっぱい (3匹)
		_pd._gold = 1000;
		// Three new rabbits fill every slot.
		for (int i = 0; i < 3; i++) Common.usi()[i].setNewHero(ScriptManager._baby, ScriptManager._chara, 1, 0);
		tap(555, 320);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("小屋はうさぎでいっぱい"));
		assertSame(d0, ShadowDialog.getLatestDialog());

		// ドラッグで一番下まで
		for (int i = 0; i < 12; i++) drag();

		// 拡張は順番に1度ずつ: 10 の前の 11 も, 持っている 10 も買えない
		tap(555, 628);
		// Item 10 is owned only after the first tap, so that tap at 628 was refused as out of
		// order. The tap at 414 is refused as already owned, and the next tap at 628 finally opens
		// a dialog.
		_pd._item[10] = 1;
		tap(555, 414);
		assertSame(d0, ShadowDialog.getLatestDialog());
		tap(555, 628);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotSame(d0, d);
		// Cancelling buys nothing.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		frames(1);

		// 9 (おやつ) はすぐ買えて、99 で止まる
		_pd._item[9] = 98;
		// Item 9 needs no dialog. Starting from 98, the count stops at 99, and gold ends 50 below
		// 1000.
		tap(555, 200);
		tap(555, 200);
		assertEquals(99, _pd._item[9]);
		assertEquals(950, _pd._gold);
	}
}
