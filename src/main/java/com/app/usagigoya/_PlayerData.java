/*
 * Keeps the player's persistent game state in one shared instance whose public fields other
 * classes read and change directly. load fills each persisted field from the app's private
 * SharedPreferences, using fixed starting values when a key is absent, and save writes the same
 * keys back; both finish with Common.load or Common.save. load must run before save or any use of
 * _foodstate and _friend, since those arrays hold null until load fills them and save dereferences
 * every element.
 */
package com.app.usagigoya;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class _PlayerData
{
	/**
	 * One food slot's state, kept per index in _foodstate and saved under keys with that index
	 * appended.
	 */
	public class Foods{
		public boolean _haveTane = false;
		public boolean _haveFood  = false;
		public int _foodCnt = 0;
	}
	public class zukanUsis{
		public boolean _open = false;
		public boolean _likeOpen = false;
		public boolean _dislikeOpen = false;
		public boolean _syukka= false;
	}

	public int _boot_cnt = 0;
	public boolean _wakeUpHelpFlg = false;
	public boolean _can_ask = true;
	public int _master_vol = 0;

	public int _gold = 0;
	public boolean _firstOpen = true;

	public Foods[] _foodstate= new Foods[20];
	public zukanUsis[] _friend = new zukanUsis[50];

	public int[] _item = new int[20];

	public long _ptimer = 0;
	public long _pstart = 0;

	/**
	 * _sportFlg2, _sportSpeed, _sportRatio, _animalRunning and _animalRunningTimer are not read or
	 * written by load or save, so they keep only their in-memory values.
	 */
	public int _sportFlg;
	public int _sportFlg2;
	public int _sportLV;
	public long _sportTimer;
	public float	_sportExp;
	public float _sportHp;
	public long	_sportHpTimer;
	public int _sportPower;
	public float _sportSpeed;
	public float _sportRatio;
	public boolean _animalRunning;
	public long _animalRunningTimer;

	/**
	 * Created eagerly when the class loads; instance always returns this same object, so every
	 * caller shares its fields.
	 */
	private static _PlayerData _player = new _PlayerData();
	public static _PlayerData instance(){
		return _player;
	}

	/**
	 * Uses the application context with the package name as the file name, so load and save called
	 * from any Activity reach the same preferences file, private to this app.
	 */
	public static SharedPreferences preferences(Context context){
		return context.getApplicationContext().getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
	}
	/**
	 * Overwrites every persisted field with its stored value or a default; on first launch _gold
	 * becomes FIRST_MONEY (100), _master_vol 100, _wakeUpHelpFlg true and _sportLV 1.
	 */
	public void load(Activity ac){
		SharedPreferences pref = preferences(ac);

		_boot_cnt = pref.getInt("boot_cnt", 0);
		_wakeUpHelpFlg = pref.getBoolean("_wakeUpHelpFlg", true);
		_can_ask = pref.getBoolean("can_ask", true);
		_master_vol = pref.getInt("_master_vol", 100);
		
		_gold = pref.getInt("_gold", _DEFINE.FIRST_MONEY);
		_firstOpen = pref.getBoolean("_firstOpen", true);

		// New Foods objects are made on each load, so references kept from an earlier load no
		// longer track _foodstate. Only index 1 defaults to owned: with no saved data
		// _foodstate[1] gets count 10 and both flags true, while _foodstate[0] gets 0 and false.
		for(int i=0;i< _foodstate.length;i++){
			Foods f = new Foods();
			boolean bflg = (i==1);
			f._foodCnt = pref.getInt("_foodCnt"+i, bflg ? 10 : 0);
			f._haveFood  = pref.getBoolean("_haveFood"+i, bflg);
			f._haveTane   = pref.getBoolean("_haveTane"+i, bflg);
			_foodstate[i] = f;
		}
		for(int i=0;i< _friend.length;i++){
			zukanUsis f = new zukanUsis();
			// These key prefixes, and the matching ones in save, must stay exactly as spelled or
			// existing saved data is no longer found.
			f._open = pref.getBoolean("_frined_open"+i, false);
			f._likeOpen = pref.getBoolean("_frined_likeOpen"+i, false);
			f._dislikeOpen = pref.getBoolean("_frined_dislikeOpen"+i, false);
			f._syukka = pref.getBoolean("_frined_syukka"+i, false);
			_friend[i] = f;
		}
		for(int i=0;i< _item.length;i++){
			_item[i] =  pref.getInt("_item"+i, 0);
		}
		_ptimer        = pref.getLong("_ptimer", 0);
		_pstart        = pref.getLong("_pstart", 0);
		
		_sportFlg = pref.getInt("_sportFlg", 0);
		_sportLV = pref.getInt("_sportLV", 1);
		_sportTimer = pref.getLong("_sportTimer", 0);
		_sportExp  = pref.getFloat("_sportExp", 0);
		_sportHp= pref.getFloat("_sportHp", 0);
		_sportHpTimer = pref.getLong("_sportHpTimer", 0);
		_sportPower = pref.getInt("_sportPower", 0);
		

		Common.load(ac);
	}
	public void save(Activity ac){
		SharedPreferences pref = preferences(ac);

		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("boot_cnt", _boot_cnt);
		editor.putBoolean("_wakeUpHelpFlg", _wakeUpHelpFlg);
		editor.putBoolean("can_ask", _can_ask);
		editor.putInt("_master_vol", _master_vol);

		editor.putInt("_gold", _gold);
		editor.putBoolean("_firstOpen", _firstOpen);

		for(int i=0;i< _foodstate.length;i++){
			Foods f = _foodstate[i];
			editor.putInt("_foodCnt"+i, f._foodCnt);
			editor.putBoolean("_haveFood" + i, f._haveFood);
			editor.putBoolean("_haveTane" + i, f._haveTane);
		}
		for(int i=0;i< _friend.length;i++){
			zukanUsis f = _friend[i];
			editor.putBoolean("_frined_open"+i,  f._open);
			editor.putBoolean("_frined_likeOpen"+i,  f._likeOpen);
			editor.putBoolean("_frined_dislikeOpen"+i,  f._dislikeOpen);
			editor.putBoolean("_frined_syukka"+i,  f._syukka);
		}
		for(int i=0;i< _item.length;i++){
			editor.putInt("_item" + i, _item[i]);
		}

		editor.putLong("_ptimer", _ptimer);
		editor.putLong("_pstart", _pstart);
		editor.putInt("_sportFlg", _sportFlg);
		editor.putInt("_sportLV", _sportLV);
		editor.putLong("_sportTimer", _sportTimer);
		editor.putFloat("_sportExp", _sportExp);
		editor.putFloat("_sportHp", _sportHp);
		editor.putLong("_sportHpTimer", _sportHpTimer);
		editor.putInt("_sportPower", _sportPower);
		
		// commit writes synchronously, so the data is stored before Common.save runs and before
		// this method returns.
		editor.commit();

		Common.save(ac);
	}
}
