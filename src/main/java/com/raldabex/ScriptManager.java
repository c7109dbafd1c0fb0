package com.raldabex;

/**
 * ゲーム全体で使う表. 最初に触れられた時に assets/csv/ から一度だけ読む
 * (ScriptLoader は UtilWithConext の static context から読むので、それより後に触れること).
 *
 * baby.csv の列 (ScriptDatababy):
 *   id      赤ちゃんID 1..5 (ショップのアイテムIDと同じ). 赤ちゃんの形のキャラIDも同じ値
 *   name    名前
 *   param1  大人になるまでの時間 (時間)
 *   param2  大人の形1のキャラID
 *   param3  大人の形2のキャラID
 *   hybrid  大人になる時の体重 (生まれてから status_up.weight で増えた g) がこれ以上なら param3、未満なら param2
 *   content 説明
 *   money   出荷の基本額 (万円)
 *   byoki   病気の形のキャラID
 *   rotai   老体の形のキャラID
 */
public class ScriptManager
{
	public static ScriptDatachara   _chara;		// chara.csv    うさぎの形態ごとの表
	public static ScriptDatababy    _baby;		// baby.csv     赤ちゃんの成長先と値段
	public static ScriptDatatime    _time;		// time.csv     hungry / unchi / byouki の間隔
	public static ScriptDatafood    _food;		// food.csv     畑の食べ物
	public static ScriptDataitem    _item;		// item.csv     ショップのアイテム
	public static ScriptDatasports  _sports;	// sports.csv   部活レベルごとの値
	public static ScriptDataeat     _eat;		// eat.csv      赤ちゃんごとの好き嫌い
	public static ScriptDatastatus_up _status_up;	// status_up.csv 食べ物一つで増える値

	static {
		_chara     = new ScriptDatachara();
		_baby      = new ScriptDatababy();
		_time      = new ScriptDatatime();
		_food      = new ScriptDatafood();
		_item      = new ScriptDataitem();
		_sports    = new ScriptDatasports();
		_eat       = new ScriptDataeat();
		_status_up = new ScriptDatastatus_up();
	}
}
