/*
 * Holds one rabbit's saved fields and moves them to and from _PlayerData.preferences. With prefix
 * "UsiHero" and index 2, the fullness key is "UsiHero_onaka2". load and save must use the same
 * prefix and index for the values to come back.
 */
package jp.pritelor.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.usagigoya._PlayerData;

/**
 * うさぎ一匹の保存される状態。時刻はすべて壁時計(ms)。
 * Keys are prefix + field name + index in _PlayerData.preferences.
 */
public class UsiParam {
	/** 赤ちゃんの種類(baby.csvのid)。0は空きスロット */
	public int _babyID = 0;
	/** 0:赤ちゃん、1,2:大人(param2,param3)、3:老体(rotai)、4:病気(byoki) */
	public int _growth = 0;
	/** 今の姿のchara id */
	public int _growthID = 0;
	/** 満腹度 5:満腹、0以下:空腹 */
	public int _onaka = 0;
	/** 満腹度を最後に下げた時刻 */
	public long _onakaTime = 0;
	/** うまれた時刻 */
	public long _liveTime = 0;
	/** 体重 */
	public int _weight = 0;
	/** うんちを最後にした時刻 */
	public long _shitTime = 0;
	/** 病気の段階 0:元気、3から病気、5で重い病気 */
	public int _byoki = 0;
	/** 病気ゲージを最後に見た時刻 */
	public long _byokiTime = 0;
	/** 重い病気になった時刻、なっていなければ0 */
	public long _byokiTime2 = 0;

	/**
	 * Missing keys read as 0, so a slot that was never saved loads as empty (_babyID 0) with all
	 * clocks at 0.
	 */
	public void load(String prefix, Context ctx, int index) {
		SharedPreferences p = _PlayerData.preferences(ctx);
		_babyID = p.getInt(prefix + "_babyID" + index, 0);
		_growth = p.getInt(prefix + "_growth" + index, 0);
		_growthID = p.getInt(prefix + "_growthID" + index, 0);
		_onaka = p.getInt(prefix + "_onaka" + index, 0);
		_onakaTime = p.getLong(prefix + "_onakaTime" + index, 0);
		_liveTime = p.getLong(prefix + "_liveTime" + index, 0);
		_weight = p.getInt(prefix + "_weight" + index, 0);
		_shitTime = p.getLong(prefix + "_shitTime" + index, 0);
		_byoki = p.getInt(prefix + "_byoki" + index, 0);
		_byokiTime = p.getLong(prefix + "_byokiTime" + index, 0);
		_byokiTime2 = p.getLong(prefix + "_byokiTime2" + index, 0);
	}

	/**
	 * Writes all eleven fields through one editor. A field added to the class must get the same
	 * key here and in load, or it is lost on reload.
	 */
	public void save(String prefix, Context ctx, int index) {
		SharedPreferences.Editor e = _PlayerData.preferences(ctx).edit();
		e.putInt(prefix + "_babyID" + index, _babyID);
		e.putInt(prefix + "_growth" + index, _growth);
		e.putInt(prefix + "_growthID" + index, _growthID);
		e.putInt(prefix + "_onaka" + index, _onaka);
		e.putLong(prefix + "_onakaTime" + index, _onakaTime);
		e.putLong(prefix + "_liveTime" + index, _liveTime);
		e.putInt(prefix + "_weight" + index, _weight);
		e.putLong(prefix + "_shitTime" + index, _shitTime);
		e.putInt(prefix + "_byoki" + index, _byoki);
		e.putLong(prefix + "_byokiTime" + index, _byokiTime);
		e.putLong(prefix + "_byokiTime2" + index, _byokiTime2);
		// commit() writes synchronously on the calling thread and returns only once the write is
		// done.
		e.commit();
	}
}
