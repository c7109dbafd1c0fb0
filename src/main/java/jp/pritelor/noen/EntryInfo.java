package jp.pritelor.noen;

import com.raldabex.ScriptDatafood;

/**
 * 畝から出る野菜1個分の情報 (Une.update が作る).
 */
public class EntryInfo {
	public int					_id		= 0;	// 畝番号.
	public ScriptDatafood.DATA	_script	= null;	// 育てている食べ物.
	public int					_cnt	= 0;	// 畝の中の配置番号 (0-9).
	public int					_x		= 0;	// 表示X座標.
	public int					_y		= 0;	// 表示Y座標.
}
