/*
 * Exercises the hutch scene end to end. Each test seeds preferences or the rabbits' live
 * parameters, starts through the GameTest helpers, steps frames and taps screen points, then reads
 * state back from the _PlayerData singleton, from Common.usi() and from private scene fields by
 * reflection. Several tests push timers back by whole intervals so that a single frame catches up.
 * The NotifyService test builds the service and runs its task by hand instead of waiting on the
 * timer.
 */
package jp.pritelor.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;

import com.app.usagigoya.Common;
import com.app.usagigoya.GameTest;
import com.app.usagigoya.NotifyService;
import com.app.usagigoya._PlayerData;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;

import jp.brironor.scene.Scene01Game;
import jp.brironor.scene.Scene03Shop;
import jp.brironor.scene.Scene04Syukka;
import jp.brironor.scene.Scene07Hatake;
import lib.system.Texture.E2dCharcter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/** The hutch: buying, feeding, droppings, the info popup, sports, tabs, saving, notices and the rabbits' rules. */
public class HutchTest extends GameTest {
	/**
	 * H is one hour in milliseconds; the others are 20, 15 and 30 minutes, the intervals the tests
	 * push timers back by for fullness, droppings and sickness.
	 */
	static final long H = 3600000, HUNGRY = 1200000, UNCHI = 900000, BYOUKI = 1800000;
	final _PlayerData P = _PlayerData.instance();
	final Application app = RuntimeEnvironment.getApplication();
	Scene01Game s;

	/** Starts straight into the hutch with this many babies bought (the shop's _item[1]). */
	Scene01Game hutch(int babies) {
		// Clearing _firstOpen skips the first-run help, and _item1 sets how many babies are
		// waiting to be placed into free slots on start.
		_PlayerData.preferences(app).edit().putBoolean("_firstOpen", false).putInt("_item1", babies).commit();
		start();
		s = waitScene(Scene01Game.class);
		frames(13); // the food bar takes taps after 200 ms
		return s;
	}

	static UsiParam p(int i) {
		return Common.usi()[i].usiparam();
	}

	UsiHero hero(int i) {
		return Common.usi()[i];
	}

	<T> T my(String f) {
		// Reads a private field of s by reflection, so s must point at the live hutch scene; each
		// return from another tab reassigns it.
		@SuppressWarnings("unchecked") T t = (T) get(s, f);
		return t;
	}

	E2dCharcter body(int i) {
		// The sprite of slot i's graphic, used to check visibility and which texture path it
		// loaded.
		return (E2dCharcter) get(((UsiGraphic[]) my("_usiGraphic"))[i], "_body");
	}

	void tapRabbit(int i) {
		// Taps 100 px below the hero's stored position, the point these tests use to open its info
		// popup.
		tap(hero(i)._x, hero(i)._y + 100);
	}

	@Test
	public void buyingBabiesFillsTheFreeSlots() {
		// Slot 1 is pre-saved with baby 3, so buying two babies must skip it: they land in slots 0
		// and 2, slot 3 stays empty, and the bought count drops to 0.
		_PlayerData.preferences(app).edit().putInt("UsiHero_babyID1", 3).putInt("UsiHero_growthID1", 3).commit();
		hutch(2);
		assertEquals(1, p(0)._babyID);
		assertEquals(3, p(1)._babyID);
		assertEquals(1, p(2)._babyID);
		assertEquals(0, p(3)._babyID);
		assertEquals(0, P._item[1]);
		assertTrue(P._friend[1]._open);
		assertEquals("3/3", get(get(get(s, "_header"), "_m1"), "_text"));
		assertTrue(body(0).visible());
		assertTrue(body(0).path().startsWith("chara1_"));
		assertEquals("", body(3).path());
	}

	@Test
	public void aHungryRabbitEatsTheDroppedFood() {
		_PlayerData.preferences(app).edit().putBoolean("_haveFood4", true).putInt("_foodCnt4", 1).commit();
		hutch(1);
		p(0)._onaka = 0;
		frames(15);
		tap(120, 860); // キャベツ: liked
		tap(510, 860); // ブロッコリー: disliked
		// Each tap drops one piece of food: cabbage falls to 9 and the only broccoli falls to 0.
		assertEquals(9, P._foodstate[1]._foodCnt);
		assertEquals(0, P._foodstate[4]._foodCnt);
		Set<Object> moods = new HashSet<>();
		// Steps one frame at a time, capped at 3000 frames, until the weight reaches 35, and
		// records each emotion value seen; one further frame catches the reaction after the last
		// bite.
		for (int i = 0; i < 3000 && p(0)._weight < 35; i++) {
			frames(1);
			moods.add(get(hero(0), "_emotionType"));
		}
		frames(1);
		moods.add(get(hero(0), "_emotionType"));
		assertEquals(35, p(0)._weight);
		assertEquals(3, p(0)._onaka);
		assertTrue(moods.toString(), moods.contains(2) && moods.contains(4));
		assertTrue(P._friend[1]._likeOpen && P._friend[1]._dislikeOpen);
		for (DropFood f : (DropFood[]) my("_dropFood")) assertFalse(f.live());
	}

	@Test
	public void tappingDroppingsClearsThem() {
		hutch(1);
		// Pushing the dropping clock back one interval makes exactly one dropping appear on the
		// next frame.
		p(0)._shitTime -= UNCHI;
		frames(1);
		ShitYogore y = my("_shit");
		assertEquals(1, y.shitCnt(0));
		for (Object o : (Object[]) get(y, "_shit")) {
			ShitYogore.ShitParts sp = (ShitYogore.ShitParts) o;
			if (1 == sp._live) tap(sp._c.x(), sp._c.y());
		}
		// The count reads 0 right after the taps; the 70 frames then let each tapped part's _live
		// settle to 0.
		assertEquals(0, y.shitCnt(0));
		frames(70);
		for (Object o : (Object[]) get(y, "_shit")) assertEquals(0, ((ShitYogore.ShitParts) o)._live);
	}

	@Test
	public void theInfoPopupShipsClosesAndCures() {
		hutch(1);
		InfoPopup pop = my("_popup");
		tapRabbit(0);
		assertTrue(pop.isOpen());
		tap(170, 780); // ship: not for a baby
		assertTrue(pop.isOpen());
		tap(470, 780); // close
		assertFalse(pop.isOpen());
		p(0)._byoki = 3;
		// Exactly one medicine is owned, so the first cure uses it up and the second tap finds
		// none.
		P._item[8] = 1;
		tapRabbit(0);
		tap(320, 780); // medicine
		assertEquals(0, p(0)._byoki);
		assertEquals(0, P._item[8]);
		p(0)._byoki = 3;
		tap(320, 780); // none left: to the shop
		waitScene(Scene03Shop.class);
		tap(106, 1086); // the hutch tab
		s = waitScene(Scene01Game.class);
		frames(2);
		// Making the rabbit grown is what lets the ship button open the shipping scene.
		p(0)._growth = 1;
		p(0)._growthID = 6;
		tapRabbit(0);
		tap(170, 780);
		assertTrue(waitScene(Scene04Syukka.class) instanceof Scene04Syukka);
	}

	@Test
	public void withNoRabbitTheDialogGoesToTheShop() {
		hutch(0);
		// With no rabbit bought the hutch raises an alert; its positive button leads to the shop.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitScene(Scene03Shop.class) instanceof Scene03Shop);
	}

	@Test
	public void theSportsPageRunsWhileHpLasts() {
		hutch(1);
		tap(617, 850);
		tap(617, 850); // right arrow twice: page 3
		frames(10);
		E2dCharcter help = my("_sportPopup");
		assertEquals(2, P._sportFlg);
		assertTrue(help.visible());
		// 95 experience, so a single run is expected to reach level 2.
		P._sportExp = 95;
		long live = p(0)._liveTime, onaka = p(0)._onakaTime;
		tap(127, 870); // run
		assertEquals(2, P._sportLV);
		// One run moves both the live clock and the fullness clock back by 10 s.
		assertEquals(live - 10000, p(0)._liveTime);
		assertEquals(onaka - 10000, p(0)._onakaTime);
		assertEquals(3, P._sportFlg);
		assertFalse(help.visible());
		frames(10);
		assertTrue(P._sportRatio >= 0.2f);
		P._sportHp = 0;
		// With HP at 0 and a fresh HP timer, no HP comes back before the next tap, so the run must
		// do nothing.
		P._sportHpTimer = System.currentTimeMillis();
		float exp = P._sportExp;
		tap(127, 870); // no HP: nothing
		assertTrue(P._sportExp <= exp);
		assertEquals(2, P._sportLV);
		// Leaving page 3 and coming back must not show the result popup again.
		tap(20, 850);
		tap(617, 850); // back to page 3: the result shows only once
		assertEquals(3, P._sportFlg);
		assertFalse(help.visible());
	}

	@Test
	public void tabsFanAndTripsKeepTheHutch() {
		hutch(1);
		tap(120, 860);
		p(0)._onaka = 5; // full: leaves the food
		p(0)._shitTime -= UNCHI;
		P._ptimer = H;
		// One bought hour of fan, started 60 s ago: after two frames the remaining time is between
		// 50 and 60 minutes.
		P._pstart = System.currentTimeMillis() - 60000;
		frames(2);
		assertTrue(P._ptimer <= H - 60000 && P._ptimer > H - 70000);
		assertTrue(((E2dCharcter) get(my("_kankisen"), "_c")).visible());
		// The farm tab and then the shop tab, each followed by a return, must leave the dropping
		// and the dropped food in place.
		tap(320, 1086);
		waitScene(Scene07Hatake.class);
		tap(106, 1086);
		s = waitScene(Scene01Game.class);
		tap(532, 1086);
		waitScene(Scene03Shop.class);
		tap(106, 1086);
		s = waitScene(Scene01Game.class);
		frames(2);
		assertEquals(1, ((ShitYogore) my("_shit")).shitCnt(0));
		assertTrue(((DropFood[]) my("_dropFood"))[0].live());
	}

	@Test
	public void everythingComesBackAfterARestart() {
		hutch(1);
		p(0)._weight = 42;
		tap(120, 860);
		p(0)._onaka = 5;
		p(0)._shitTime -= UNCHI;
		frames(2);
		_ctl.pause();
		// Pausing the activity starts NotifyService.
		assertEquals(NotifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		_ctl.stop().destroy();
		// The in-memory values are zeroed so that the values asserted after the restart must come
		// from what was saved.
		p(0)._weight = 0;
		P._foodstate[1]._foodCnt = 0;
		start();
		s = waitScene(Scene01Game.class);
		frames(2);
		assertEquals(42, p(0)._weight);
		assertEquals(1, p(0)._babyID);
		assertEquals(0, p(1)._babyID);
		assertEquals(9, P._foodstate[1]._foodCnt);
		assertEquals(1, ((ShitYogore) my("_shit")).shitCnt(0));
		assertTrue(((DropFood[]) my("_dropFood"))[0].live());
	}

	@Test
	public void notifyServicePostsEachNewMessageOnce() throws Exception {
		long now = System.currentTimeMillis();
		UsiParam q = new UsiParam();
		q._babyID = q._growthID = 1;
		q._onaka = 3;
		q._liveTime = q._onakaTime = q._byokiTime = now;
		// More than five dropping intervals have passed, so the first task run reports the dirty
		// state.
		q._shitTime = now - 5 * UNCHI - 1000;
		q.save("UsiHero", app, 0);
		// Replaces the service's static timer with one nobody schedules on, so the task runs only
		// when the test calls it.
		java.lang.reflect.Field t = NotifyService.class.getDeclaredField("_timer");
		t.setAccessible(true);
		t.set(null, new Timer(true)); // never scheduled: the test runs the task
		ServiceController<NotifyService> c = Robolectric.buildService(NotifyService.class).create().startCommand(0, 1);
		Runnable task = (Runnable) get(c.get(), "_task");
		UsiParam p = ((UsiHero[]) get(c.get(), "_hero"))[0].usiparam();
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		ShadowNotificationManager sn = shadowOf(nm);
		String[] want = { "汚れています", "お腹を空かして", "年を取って", "病気になって", "『しろうさぎ』に成長" };
		// Each step changes one condition, runs the task, expects exactly one notice containing
		// the matching text, then clears it and runs again to prove the same notice is not posted
		// twice.
		for (int k = 0; k < want.length; k++) {
			if (1 == k) p._onaka = 0;
			if (2 == k) {
				p._growth = 1;
				p._growthID = 6;
				p._liveTime = now - 48 * H + 600000;
			}
			if (3 == k) p._byokiTime2 = now - 24 * H + 600000;
			if (4 == k) {
				p._growth = 0;
				p._growthID = 1;
				p._liveTime = now - 2 * H;
				p._byokiTime2 = 0;
			}
			task.run();
			assertEquals(1, sn.size());
			String text = sn.getAllNotifications().get(0).extras.getCharSequence("android.text").toString();
			assertTrue(text, text.contains(want[k]));
			nm.cancelAll();
			// The growth notice is the last step, so the repeat check is skipped for it.
			if (4 == k) break;
			task.run(); // the same message is not posted again
			assertEquals(0, sn.size());
		}
		c.destroy();
	}

	@Test
	public void growthSicknessAndHungerRules() {
		hutch(5);
		ShitYogore y = my("_shit");
		long now = System.currentTimeMillis();
		// 0: away two hunger and two dropping intervals: both catch up at once
		p(0)._onakaTime = now - 2 * HUNGRY - 500;
		p(0)._shitTime = now - 2 * UNCHI - 500;
		// 1: fullness stops at 0; no droppings, so no sickness; grows, lighter than hybrid
		p(1)._onaka = 1;
		p(1)._onakaTime = now - 5 * HUNGRY;
		p(1)._byokiTime = now - 3 * BYOUKI;
		p(1)._liveTime = now - 2 * H;
		p(1)._weight = 99;
		// 2: grows at hybrid weight into the second form
		p(2)._liveTime = now - 2 * H;
		p(2)._weight = 100;
		// 3: grown for two days: old
		p(3)._growth = 1;
		p(3)._growthID = 6;
		p(3)._liveTime = now - 48 * H;
		// 4: seriously sick for a day: the sick form
		p(4)._growth = 2;
		p(4)._growthID = 7;
		p(4)._byoki = 5;
		p(4)._byokiTime2 = now - 24 * H;
		frames(1);
		// Two intervals plus 500 ms catch up in one frame: two steps of fullness and two
		// droppings.
		assertEquals(1, p(0)._onaka);
		assertEquals(2, y.shitCnt(0));
		// Fullness stops at 0, and with no droppings three sickness intervals leave _byoki at 0.
		assertEquals(0, p(1)._onaka);
		assertEquals(0, p(1)._byoki);
		assertEquals(6, p(1)._growthID);
		assertEquals(7, p(2)._growthID);
		assertEquals(8, p(3)._growthID);
		assertEquals(9, p(4)._growthID);
		assertTrue(P._friend[7]._open && P._friend[8]._open && P._friend[9]._open);
		// Five babies were bought, and slot 5 is the only slot left unused, so it must stay empty.
		assertEquals(0, p(5)._babyID); // the empty slot stays empty

		// droppings lie: sickness grows, except while the fan runs on bought hours
		P._ptimer = H;
		p(0)._byokiTime = now - 3 * BYOUKI;
		frames(1);
		assertEquals(0, p(0)._byoki);
		P._ptimer = 0;
		frames(1);
		// The first frame after the fan stops still leaves _byoki at 0.
		assertEquals(0, p(0)._byoki);
		long from = p(0)._byokiTime;
		// The sickness clock, read back as from, is pushed six intervals past: _byoki reaches 5
		// and _byokiTime2 is stamped one interval before from.
		p(0)._byokiTime = from - 6 * BYOUKI;
		frames(1);
		assertEquals(5, p(0)._byoki);
		assertEquals(from - BYOUKI, p(0)._byokiTime2);
		frames(1); // shows from the next frame
		assertEquals(5, get(((UsiGraphic[]) my("_usiGraphic"))[0], "_byokiStep"));
	}
}
