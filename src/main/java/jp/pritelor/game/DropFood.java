/*
 * One slot for food dropped in the hutch. appendFood takes one item from the player's stock and
 * starts the food falling from the top. update moves it down each frame until it reaches its floor
 * and reports whether a touch hit it. landed, x, y and take let the rabbit code find and eat it,
 * and load and save persist the slot under keys built from an index.
 */
package jp.pritelor.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.usagigoya.Sound;
import com.app.usagigoya._PlayerData;

import jp.talrolor.usagigoya.R;

import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.entry.Util;

/**
 * 小屋に落としたエサ一つ。上から床まで落ちて、床にある間うさぎが食べに来る。
 */
public class DropFood {
	private E2dCharcter _c = null;
	/** エサのid、0は空き */
	private int _id = 0;
	private float _x = 0;
	private float _y = 0;
	private float _vy = 0;
	/** 落ちる先の床 */
	private float _floor = 0;

	public DropFood(RenderHelper rh) {
		_c = new E2dCharcter(rh, false);
		_c.center(true).scalex(0.5f).scaley(0.5f);
	}

	public void destroy() {
		Util.remove(_c);
		_c = null;
	}

	public boolean live() {
		return 0 != _id;
	}

	/**
	 * 持っているエサを一つ減らして上から落とす。持っていなければ何もしない。
	 */
	public void appendFood(long now, int foodId) {
		_PlayerData.Foods f = _PlayerData.instance()._foodstate[foodId];
		if (null == f || f._foodCnt <= 0) return;
		// The count is reduced before the slot is filled, so the item leaves the stock at the
		// moment it is dropped.
		f._foodCnt--;

		_id = foodId;
		// x falls in 120 to 520 and the floor in 250 to 550, so food always lands inside that
		// region.
		_x = (float) (Math.random() * 400 + 120);
		_floor = (float) (Math.random() * 300 + 250);
		_y = 0;
		_vy = 0;
		Sound.instance().play(R.raw.se_fall, false);
	}

	/** 床に着いていて食べられる */
	boolean landed() {
		return 0 != _id && _floor <= _y;
	}

	float x() {
		return _x;
	}

	float y() {
		return _y;
	}

	/** うさぎが食べる。エサのidを返し、空きになる */
	int take() {
		int id = _id;
		_id = 0;
		return id;
	}

	/**
	 * @return 触れた所にエサがあればtrue(タッチを後ろに渡さない)
	 */
	public boolean update(long now, int touch, int tx, int ty) {
		if (0 == _id) {
			_c.visible(false);
			return false;
		}
		if (_y < _floor) {
			// Speed grows by 1.5 each update: y goes 1.5, 4.5, 9, 15, and is then clamped to
			// exactly _floor, so landed() becomes true.
			_vy += 1.5f;
			_y = Math.min(_floor, _y + _vy);
		}
		// 9000 minus the floor gives food that lands lower on the screen a smaller zorder, so it
		// is drawn in front of food behind it.
		_c.path("food_icon_0" + _id + ".png").x((int) _x).y((int) _y).zorder((int) (9000 - _floor)).visible(true);

		if (0 == touch) return false;
		float dx = _x - tx;
		float dy = _y - ty;
		// A hit means the touch lies within 50 pixels of the food's position, compared squared
		// against 2500 to avoid a square root.
		return (dx * dx + dy * dy) < 50 * 50;
	}

	public void load(Context ctx, int i) {
		SharedPreferences p = _PlayerData.preferences(ctx);
		_id = p.getInt("DropFood_id" + i, 0);
		_x = p.getFloat("DropFood_x" + i, 0);
		// 保存したものは床に着いた状態で戻す
		_floor = _y = p.getFloat("DropFood_y" + i, 0);
		// Because floor equals y after loading, a restored food with a nonzero id is landed and
		// can be eaten at once.
		_vy = 0;
	}

	public void save(Context ctx, int i) {
		SharedPreferences.Editor e = _PlayerData.preferences(ctx).edit();
		e.putInt("DropFood_id" + i, _id);
		e.putFloat("DropFood_x" + i, _x);
		// The floor, not the current y, is saved, so food still falling when saved comes back
		// already on the floor.
		e.putFloat("DropFood_y" + i, _floor);
		e.commit();
	}
}
