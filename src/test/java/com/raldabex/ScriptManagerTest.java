/*
 * Loads the CSV tables through ScriptManager and checks ids, cross references and a few values.
 * The shared static Context points at the test application so the asset reads work. Each table
 * should have ids 1..n with no gaps, and search should return null for keys that are not present.
 * Baby, chara, food, status_up and eat rows must point at each other consistently.
 */
package com.raldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lib.system.entry.UtilWithConext;

/**
 * assets/csv/ の表を、ゲームのコードが読む形で確かめる.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptManagerTest
{
	@Before
	public void setUp()
	{
		// ScriptLoader reads assets through this Context and reads nothing when it is null.
		UtilWithConext.setStaticContext(RuntimeEnvironment.getApplication());
	}

	@Test
	public void tablesAsTheGameReadsThem()
	{
		// ショップ: スロット i には id i のアイテム (1-5 赤ちゃん, 6 にんじん, 7 扇風機, 8 薬, 9, 10-12 拡張)
		ScriptDataitem item = ScriptManager._item;
		assertEquals(12, item.size());
		for (int i=0;i<item.size();i++) {
			assertEquals(i+1, item.get(i).id);
			// search by id must return the same row object as get by position.
			assertEquals(item.get(i), item.search(i+1));
		}
		assertEquals(10, item.search(6).note);
		assertEquals(24, item.search(7).note);
		assertNull(item.search(13));
		assertTrue(item.search(1).money <= 100);

		// 赤ちゃん 1..5 とその形 (大人2つ, 老体, 病気) は chara にあり、baby で赤ちゃんを指す
		ScriptDatababy baby = ScriptManager._baby;
		ScriptDatachara chara = ScriptManager._chara;
		assertEquals(5, baby.size());
		for (int b=1;b<=5;b++) {
			ScriptDatababy.DATA d = baby.search(b);
			assertNotNull(d);
			assertTrue(0 < d.param1);
			// The array index is the growth stage, so each of baby b's later forms must map back
			// to b with the growth value equal to its index.
			int[] form = { b, d.param2, d.param3, d.rotai, d.byoki };	// growth 0..4 の形
			for (int g=0;g<form.length;g++) {
				assertEquals(b, chara.search(form[g]).baby);
				assertEquals(g, chara.search(form[g]).growth);
			}
		}
		// キャラIDは 1..N で欠番なし, N < 50 (_friend の大きさ)
		assertEquals(25, chara.size());
		for (int i=0;i<chara.size();i++) {
			assertEquals(i+1, chara.get(i).id);
			assertTrue(0 < chara.get(i).size);
		}
		assertEquals("しろうさぎの赤ちゃん", chara.search(1).name);

		// 食べ物 1..8: 最初のタネは最初から出ていて、100万円で買える
		ScriptDatafood food = ScriptManager._food;
		assertEquals(8, food.size());
		for (int i=0;i<food.size();i++) {
			ScriptDatafood.DATA f = food.get(i);
			assertEquals(i+1, f.id);
			assertTrue(0 < f.min && 0 < f.amount);
			// Each food needs a status-up row with the same id.
			assertNotNull(ScriptManager._status_up.search(f.id));
		}
		assertEquals(0, food.search(1).open);
		assertTrue(food.search(1).money <= 100);

		// 時間は名前で引く
		ScriptDatatime time = ScriptManager._time;
		assertTrue(0 < time.search("hungry").time);
		assertTrue(0 < time.search("unchi").time);
		assertTrue(0 < time.search("byouki").time);
		// An unknown name gives null rather than a default row.
		assertNull(time.search("nothing"));

		// 部活レベル 1..5
		for (int lv=1;lv<=5;lv++) {
			assertNotNull(ScriptManager._sports.search(lv));
		}
		assertNull(ScriptManager._sports.search(6));

		// 好き嫌いは赤ちゃんごと, 食べ物IDを指す
		for (int b=1;b<=5;b++) {
			ScriptDataeat.DATA e = ScriptManager._eat.search(b);
			assertNotNull(food.search(e.like));
			assertNotNull(food.search(e.dislike));
			// Like and dislike must be different foods.
			assertTrue(e.like != e.dislike);
		}
	}
}
