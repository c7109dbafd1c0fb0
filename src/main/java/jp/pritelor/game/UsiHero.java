/*
 * Drives one rabbit slot. The per-frame update picks sprite lists from the current form. The
 * caller's periodic methods advance hunger, droppings, sickness and growth from saved timestamps
 * by counting whole elapsed spans, so time spent away is caught up in one call. Eating is split in
 * two steps: the eat event ends after EAT_TIME and stores the food, and updateLinkFood later
 * applies its stats and reaction. A _babyID of 0 marks an empty slot; setNewHero fills one and
 * starts its clocks at now.
 */
package jp.pritelor.game;

import android.content.Context;

import com.app.usagigoya.Sound;
import com.app.usagigoya._PlayerData;
import com.raldabex.ScriptDatababy;
import com.raldabex.ScriptDatachara;
import com.raldabex.ScriptDataeat;
import com.raldabex.ScriptDatastatus_up;
import com.raldabex.ScriptDatatime;

import jp.talrolor.usagigoya.R;

/**
 * 小屋のうさぎ一匹。状態はUsiParamに持ち、時間の決まりはすべて壁時計(realTime)で進める。
 * 間隔ごとの処理は、離れていた間の分もまとめて進める。
 */
public class UsiHero extends UsiBase {
	/**
	 * Single-entry list for empty slots and unbuilt forms, so every list handed to setlist has at
	 * least one entry.
	 */
	private static final String[] EMPTY = { "" };
	private static final long HOUR = 60 * 60 * 1000L;
	/** 大人がうまれてから年をとるまで */
	private static final long ROTAI_TIME = 48 * HOUR;
	/** 重い病気のまま病気の姿になるまで */
	private static final long BYOKI_TIME = 24 * HOUR;
	/** 病気の段階。3で病気、5で重い病気 */
	private static final int BYOKI_MAX = 5;
	/**
	 * Fullness cap; a rabbit at this level ignores dropped food.
	 */
	private static final int ONAKA_MAX = 5;
	/** 赤ちゃんの最初の満腹度 */
	private static final int ONAKA_NEW = 3;
	/** ShitYogoreのうんちの枠の数 */
	private static final int SHIT_MAX = 30;
	/**
	 * Milliseconds of now time that the eat animation runs before the food is recorded; SLEEP_TIME
	 * does the same for sleeping.
	 */
	private static final long EAT_TIME = 2000;
	private static final long SLEEP_TIME = 8000;

	/**
	 * Only _param is loaded and saved; the sprite lists and event fields are rebuilt or reset
	 * instead.
	 */
	private final UsiParam _param = new UsiParam();

	/** 画像の並びを作った姿のid(空きは0) */
	private int _listId = -1;
	private String[] _stay = EMPTY;
	private String[] _walk = EMPTY;
	private String[] _eat = EMPTY;
	private String[] _sleep = EMPTY;

	/**
	 * Start of the current eat or sleep event in now time.
	 */
	private long _eventTime = 0;
	/** 食べ終わって、まだupdateLinkFoodで反映していないエサ */
	private int _eatFood = 0;

	public UsiParam usiparam() {
		return _param;
	}

	public void load(Context ctx, int i) {
		_param.load("UsiHero", ctx, i);
	}

	public void save(Context ctx, int i) {
		_param.save("UsiHero", ctx, i);
	}

	/**
	 * 空きスロットに赤ちゃんを入れる。姿はcharaのうちその赤ちゃんのgrowth 0の行。
	 */
	public void setNewHero(ScriptDatababy baby, ScriptDatachara chara, int babyId, long now) {
		// An unknown baby id leaves the slot untouched. If no chara row matches, _growthID stays
		// 0, which makeList turns into the empty lists and openFriend ignores.
		if (null == baby.search(babyId)) return;
		UsiParam p = _param;
		p._babyID = babyId;
		p._growth = 0;
		p._growthID = 0;
		for (int i = 0; i < chara.size(); i++) {
			ScriptDatachara.DATA d = chara.get(i);
			if (d.baby == babyId && 0 == d.growth) {
				p._growthID = d.id;
				break;
			}
		}
		p._onaka = ONAKA_NEW;
		p._weight = 0;
		// Every clock starts at birth, so the periodic updates count their spans from now;
		// _byokiTime2 0 means not yet severely ill.
		p._liveTime = now;
		p._onakaTime = now;
		p._shitTime = now;
		p._byoki = 0;
		p._byokiTime = now;
		p._byokiTime2 = 0;
		// Drops any food left by a previous occupant so updateLinkFood does not apply it to the
		// newborn.
		_eatFood = 0;
		setState(0, 0);
		openFriend(_PlayerData.instance()._friend, p._growthID);
	}

	private static void openFriend(_PlayerData.zukanUsis[] friend, int id) {
		// Index 0, out-of-range ids and missing entries are skipped.
		if (null != friend && 0 < id && id < friend.length && null != friend[id]) {
			friend[id]._open = true;
		}
	}

	private void makeList(int id) {
		_listId = id;
		if (0 == id) {
			_stay = _walk = _eat = _sleep = EMPTY;
			return;
		}
		// Id 12 gives chara12_move1.png, chara12_move2.png, chara12_eat.png and chara12_sleep.png.
		final String c = "chara" + id;
		_stay = new String[] { c + "_move1.png" };
		// 歩きは2枚以上(UsiBaseは2枚目の間だけ向きを変える)
		_walk = new String[] { c + "_move1.png", c + "_move2.png" };
		_eat = new String[] { c + "_eat.png", c + "_move1.png" };
		_sleep = new String[] { c + "_sleep.png" };
	}

	/**
	 * 今の姿の大きさと画像で動かす。空きスロットは何も描かない。
	 */
	public int update(ScriptDatachara chara, UsiGraphic g, long realTime, long now) {
		final boolean empty = (0 == _param._babyID);
		final int id = empty ? 0 : _param._growthID;
		// Rebuilds only when the form changes (growth, new hero, slot emptied), then reapplies the
		// list for the current state so an animation already running switches to the new look.
		if (_listId != id) {
			makeList(id);
			setlist((2 == _state) ? _eat : (3 == _state) ? _sleep : (1 == _state) ? _walk : _stay);
		}
		// Forms without a chara row draw at size 100.
		float size = 100;
		ScriptDatachara.DATA d = empty ? null : chara.search(id);
		if (null != d) size = d.size;

		// Empty slots pass 0 so no sickness look is shown.
		g.setByokiState(empty ? 0 : _param._byoki);
		return update(chara, g, realTime, now, size);
	}

	@Override
	protected void setEat() {
		setlist(_eat);
	}

	@Override
	protected void setSleep() {
		setlist(_sleep);
	}

	@Override
	protected void setStay() {
		setlist(_stay);
	}

	@Override
	protected void setWalk() {
		setlist(_walk);
	}

	@Override
	protected void EatEvent(long realTime, long now, int selectFood) {
		if (0 == _eventStep) {
			_eventStep = 1;
			_eventTime = now;
			_canWalk = false;
			setEat();
			Sound.instance().play(R.raw.se_eat, false);
		}
		// Alternates the body frame every 300 ms: 0-299 ms gives 0, 300-599 ms gives 1.
		_bodyState = (int) (((now - _eventTime) / 300) % 2);
		if (EAT_TIME <= now - _eventTime) {
			// 効果はupdateLinkFoodで
			_eatFood = selectFood;
			// setState(0, 0) ends the event, and setStay puts the standing frames back at once.
			setState(0, 0);
			setStay();
		}
	}

	@Override
	protected void SleepEvent(long now) {
		if (0 == _eventStep) {
			_eventStep = 1;
			_eventTime = now;
			_canWalk = false;
			setSleep();
		}
		if (SLEEP_TIME <= now - _eventTime) {
			setState(0, 0);
			setStay();
		}
	}

	/**
	 * おなかが空いていれば(満腹でなければ)、床に落ちた一番近いエサへ歩き、着いたら食べ始める。
	 */
	public void foodSearch(long now, DropFood[] foods) {
		// Empty slots, rabbits already eating and full rabbits do not search.
		if (0 == _param._babyID || 2 == _state || ONAKA_MAX <= _param._onaka) return;
		// 走っている間は探さない
		if (0.2f <= _PlayerData.instance()._sportRatio) return;

		DropFood near = null;
		float best = 0;
		// Keeps the landed food with the smallest squared distance; a tie keeps the earlier one,
		// and comparing squares needs no root.
		for (DropFood f : foods) {
			if (null == f || !f.landed()) continue;
			float dx = f.x() - _x;
			float dy = f.y() - _y;
			float r = dx * dx + dy * dy;
			if (null == near || r < best) {
				near = f;
				best = r;
			}
		}
		if (null == near) return;

		// Within 30 units it starts eating with the value take() returns. Otherwise it walks
		// toward the food and calls setState(1) only when not already walking.
		if (inner(near.x(), near.y(), 30)) {
			setState(2, near.take());
			return;
		}
		setTargetPos(near.x(), near.y());
		if (1 != _state) setState(1, 0);
	}

	/**
	 * 食べ終わったエサを反映する。満腹度と体重、好きならハッピー、嫌いなら怒る、ふつうはよい。
	 */
	public void updateLinkFood(ScriptDatachara chara, ScriptDataeat eat, ScriptDatastatus_up status_up, long now) {
		// Reads and clears the pending food first so each eaten item is applied once.
		if (0 == _eatFood) return;
		final int food = _eatFood;
		_eatFood = 0;

		UsiParam p = _param;
		ScriptDatastatus_up.DATA su = status_up.search(food);
		if (null != su) {
			// Negative fullness is lifted to 0 before adding, then capped at 5: onaka -2 with +3
			// gives 3, and onaka 4 with +3 gives 5.
			p._onaka = Math.min(ONAKA_MAX, Math.max(0, p._onaka) + su.onaka);
			p._weight += su.weight;
		}

		// Reaction 1 is normal, 2 liked and 4 disliked. The dislike check runs second, so a food
		// listed as both ends as 4 and opens both zukan flags.
		int type = 1;
		ScriptDatachara.DATA cd = chara.search(p._growthID);
		ScriptDataeat.DATA ed = (null == cd) ? null : eat.search(cd.baby);
		_PlayerData.zukanUsis[] friend = _PlayerData.instance()._friend;
		_PlayerData.zukanUsis z = (0 < p._growthID && p._growthID < friend.length) ? friend[p._growthID] : null;
		if (null != ed && food == ed.like) {
			type = 2;
			if (null != z) z._likeOpen = true;
		}
		if (null != ed && food == ed.dislike) {
			type = 4;
			if (null != z) z._dislikeOpen = true;
		}
		setEmotion(now, type);
	}

	/** realTimeまでに何回間隔が過ぎたか */
	private static long steps(long from, long realTime, long span) {
		// Whole spans only: from 0 to 25000 with span 10000 gives 2. A clock behind from gives 0
		// or less, which the callers treat as nothing to do.
		return (realTime - from) / span;
	}

	/**
	 * hungryの間隔ごとに満腹度を1下げる(0まで)。
	 */
	public void updateOnaka(ScriptDatatime.DATA t, long realTime, long now) {
		if (null == t || t.time <= 0) return;
		// t.time is in seconds.
		final long span = t.time * 1000L;
		UsiParam p = _param;
		long n = steps(p._onakaTime, realTime, span);
		if (n <= 0) return;
		// Advancing by whole spans keeps the remainder: with a 60 s span and 150 s elapsed, n is 2
		// and the clock moves 120 s, leaving 30 s toward the next step.
		p._onakaTime += n * span;
		// n is long, so the result is floored at 0 before narrowing back to int.
		p._onaka = (int) Math.max(0, p._onaka - n);
	}

	/**
	 * unchiの間隔ごとにうんちを一つ落とす。
	 */
	public void updateShit(ScriptDatatime.DATA t, ScriptDatachara.DATA chara, long realTime, ShitYogore shit, int index) {
		if (null == t || t.time <= 0) return;
		final long span = t.time * 1000L;
		UsiParam p = _param;
		long n = steps(p._shitTime, realTime, span);
		if (n <= 0) return;
		p._shitTime += n * span;
		// At most SHIT_MAX droppings per call however long the gap; the flag tells whether this
		// rabbit is still a baby.
		for (long k = 0; k < n && k < SHIT_MAX; k++) {
			shit.addShit(index, 0 == p._growth);
		}
	}

	/**
	 * 自分のうんちが落ちている間、byoukiの間隔ごとに病気が一段進む。扇風機が回っていれば進まない。
	 * 5段目(重い病気)になった時刻を_byokiTime2に残す。
	 */
	public void updateByouki(ScriptDatatime.DATA t, ScriptDatachara.DATA chara, long realTime, ShitYogore shit, int index, long now, boolean fan) {
		if (null == t || t.time <= 0) return;
		final long span = t.time * 1000L;
		UsiParam p = _param;
		final long from = p._byokiTime;
		long n = steps(from, realTime, span);
		if (n <= 0) return;
		// The clock advances even when no stage is added, so spans with the fan running or no
		// droppings are never charged later.
		p._byokiTime += n * span;
		if (fan || 0 == shit.shitCnt(index)) return;

		// Stops at BYOKI_MAX and records when stage 5 was reached inside the gap, not the call
		// time: from 0, a 60 s span, byoki 3 and n 4 reach stage 5 at k 2, giving 120000.
		for (long k = 1; k <= n && p._byoki < BYOKI_MAX; k++) {
			p._byoki++;
			if (BYOKI_MAX == p._byoki) p._byokiTime2 = from + k * span;
		}
	}

	/**
	 * 赤ちゃんはparam1時間で大人に(体重がhybridに届いていればparam3、でなければparam2)。
	 * 大人はうまれて二日で老体(rotai)、重い病気が一日続くと病気の姿(byoki)、先に来た方になる。
	 * friendが渡されれば新しい姿を図鑑に開く。
	 */
	public void updateGrowth(ScriptDatachara chara, ScriptDatababy baby, long realTime, _PlayerData.zukanUsis[] friend) {
		UsiParam p = _param;
		ScriptDatababy.DATA b = baby.search(p._babyID);
		if (null == b) return;
		final int before = p._growthID;

		// Checked before the adult branch, so a baby whose deadlines all passed while away can
		// become adult and then old in one call.
		if (0 == p._growth && (long) (b.param1 * HOUR) <= realTime - p._liveTime) {
			if (b.hybrid <= p._weight) {
				p._growth = 2;
				p._growthID = b.param3;
			} else {
				p._growth = 1;
				p._growthID = b.param2;
			}
		}
		if (1 == p._growth || 2 == p._growth) {
			// Age counts from birth, not from becoming adult. sick is MAX_VALUE while never
			// severely ill, so only age applies. On a tie old age wins: severe at 24 h gives sick
			// at 48 h, equal to old, so rotai is chosen.
			final long old = p._liveTime + ROTAI_TIME;
			final long sick = (0 == p._byokiTime2) ? Long.MAX_VALUE : p._byokiTime2 + BYOKI_TIME;
			if (old <= realTime && old <= sick) {
				p._growth = 3;
				p._growthID = b.rotai;
			} else if (sick <= realTime) {
				p._growth = 4;
				p._growthID = b.byoki;
			}
		}

		// Only a changed form id with a non-null friend opens the entry and plays the sound;
		// passing null changes the form silently.
		if (before != p._growthID && null != friend) {
			openFriend(friend, p._growthID);
			Sound.instance().play(R.raw.se_grow, false);
		}
	}
}
