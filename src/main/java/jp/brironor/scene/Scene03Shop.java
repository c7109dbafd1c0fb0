/*
 * Runs the shop screen: a scrollable list with one row per item from ScriptManager._item, purchase
 * handling, and a popup that shows how many characters of a breed have been collected. scene_boot
 * builds every sprite and text for the list and popup, and scene_update runs each frame: it
 * scrolls and places the rows, turns a buy tap into chkCanBuy, then either openBuyDialog or a
 * direct buyitem, and draws the popup pages. Purchases change the shared _PlayerData singleton,
 * which scene_pause saves. _openDialog is shared between the dialog callbacks and the frame loop.
 * _ret is shared between buyitem and the frame loop, so buying a breed sends the player back to
 * Scene01Game.
 */
package jp.brironor.scene;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.Toast;

import com.app.usagigoya.Common;
import com.app.usagigoya.Sound;
import com.app.usagigoya._DEFINE;
import com.app.usagigoya._PlayerData;
import com.app.usagigoya.__Game;
import com.raldabex.ScriptDatachara;
import com.raldabex.ScriptDataitem;
import com.raldabex.ScriptManager;

import jp.talrolor.usagigoya.R;
import jp.brironor.parts.BarTab;
import jp.pritelor.game.UsiHero;

import lib.system.Texture.E2dButton;
import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.core.FunctionalView;
import lib.system.core.Mes;
import lib.system.core.MessageFont;
import lib.system.core.MessagePacket;
import lib.system.core.MessageRule;
import lib.system.entry.Util;
import lib.system.entry.UtilPos;
import lib.system.view.Iscene;

/** ショップ */

public class Scene03Shop extends _BaseScene {

	/**
	 * Set in scene_resume and cleared in scene_pause and scene_destroy; used as the Context for
	 * purchase toasts and the dialog.
	 */
	private Context _context = null;

	private BarTab _tab = null;

	private E2dCharcter _back = null;
	private E2dCharcter _logo = null;
	/**
	 * Row i holds the item id shown in that row; every per-row array has one slot more than the
	 * item count, and index 0 is never filled.
	 */
	private int[] _id = null;
	private E2dCharcter[] _backparts = null;
	private E2dCharcter[] _icon = null;
	private E2dButton[] _buybutton = null;
	private E2dCharcter[] _shozi = null;
	private Mes[] _shozi_num = null;
	private Mes[] _name = null;
	private MessagePacket[] _info = null;
	private Mes[] _value = null;

	/**
	 * Shows one line chosen at random from _DEFINE.LIST1 at boot.
	 */
	private Mes _selif = null;
	private Mes _havemoney = null;

	/** 選択開始タップ座標 */
	private float _deftap = 0;

	/** ボタン有効 */
	private boolean _canbutton = false;

	/** 現在のタップ座標 */
	private float _tappos = 0;

	/** スクロール座標 */
	private float _scroll = 0;

	/** スクロール速度 */
	private float _scrollv = 0;

	/** ダイアログが開いている */
	private boolean _openDialog = false;

	/** 購入後にゲーム画面へ戻る */
	private boolean _ret = false;

	/**
	 * One completion-rate button and label per row; the button is enabled only when
	 * ScriptManager._baby has an entry for the row's id, and a tap opens the popup for that id.
	 */
	private E2dButton[] _compBar = null;
	private Mes[] _compMes = null;
	private Mes _popupCompMes = null;

	/**
	 * The popup shows four character slots per page, in a 2×2 grid built in scene_boot.
	 */
	private Mes[] _popupName = null;
	private E2dCharcter _popupBack = null;
	private E2dCharcter _popupBoard = null;
	private E2dCharcter _popupChara = null;
	private Mes _popupPageName = null;

	private E2dCharcter[] _popupParts = null;
	private E2dCharcter[] _popupChar = null;

	/**
	 * Popup back, next and close buttons; they are enabled only while a popup is open.
	 */
	private E2dButton _popupL = null;
	private E2dButton _popupR = null;
	private E2dButton _popupC = null;

	/** ポップアップの種類 */
	private int _currentPopup = 0;

	/** ポップアップのページ */
	private int _page = 0;

	//ダイアログを開く
	public void openBuyDialog(final Context context, final ScriptDataitem.DATA itemData) {

		//---------------------------------------------------------------------
		// 小屋の空きを確認

		if ( 1 <= itemData.id && itemData.id <= 5 ) {
			// Counts occupied hutch slots: every UsiHero whose _babyID is 1 or more.
			int cnt = 0;
			UsiHero usiher[] = Common.usi();
			for ( UsiHero ush : usiher ) {
				cnt += (1 <= ush.usiparam()._babyID) ? 1 : 0;
			}
			// Capacity starts at 3, and each owned expansion (item 10, 11 or 12) raises it; the
			// later checks win, so owning 10 and 11 gives 5.
			int ncnt = 3;
			_PlayerData P = _PlayerData.instance();
			if ( P._item[10] != 0 ) ncnt = 4; //3=>4
			if ( P._item[11] != 0 ) ncnt = 5; //4=>5
			if ( P._item[12] != 0 ) ncnt = 6; //5=>6

			// A full hutch shows _DEFINE.MES2 and returns before _openDialog is set, so no dialog
			// opens and buy taps stay live.
			if ( ncnt <= cnt ) {

				__Game.callHandler( new Runnable() { @Override public void run() {
					Toast.makeText(context, _DEFINE.MES2, Toast.LENGTH_LONG).show();
				}});
				return;
			}
		}

		//---------------------------------------------------------------------

		_openDialog = true;

		// _openDialog is set before the dialog is posted, so scene_update ignores further buy taps
		// until one of the dialog buttons clears it.
		String mes = itemData.name + "を" + itemData.money + "万円で購入します。よろしいですか？";

		__Game.callHandler( new Runnable() { @Override public void run() {
			final AlertDialog.Builder A = new AlertDialog.Builder(context);
			A.setTitle(null);
			// With cancel disabled, only the two buttons can close the dialog, and each of them
			// clears _openDialog.
			A.setCancelable(false);//画面外タップを禁止
			A.setMessage( mes );

			A.setPositiveButton("購入する" , new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

					//フラグ解除
					_openDialog = false;

					// The purchase runs in this dialog callback, not in scene_update; buyitem then
					// sets _ret for ids 1–5, and the next frame changes the scene.
					Toast.makeText(context, "購入しました！", Toast.LENGTH_LONG).show();

					//購入処理
					buyitem(itemData);
				}
			});

			// Cancel only clears the flag; nothing is charged.
			A.setNegativeButton("やめる", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

					//キャンセルボタンを押したときの処理
					dialog.cancel();

					//フラグ解除
					_openDialog = false;
				}
			});
			A.show();
		}});
	}


	/**
	 * Charges the price and applies the item effect by id, without checking funds; scene_update
	 * calls chkCanBuy before either path that reaches here.
	 */
	private void buyitem(final ScriptDataitem.DATA itemData) {

		//減算
		final int PRICE = itemData.money;

		_PlayerData P = _PlayerData.instance();
		P._gold -= PRICE;

		// Gold never stays negative: with 30 held and a price of 50 the result is clamped to 0.
		if ( P._gold <= 0 ) P._gold = 0;

		Sound.instance().play(R.raw.se_buy,false);

		//---------------------------------------------------------------------
		//仲間を1アイテム加増

		if ( 1<=itemData.id && itemData.id <=5 ) {

			// For ids 1–5 the slot ends at 1 from any starting value of zero or more (0+1 → 1,
			// 1+1=2 → 1), so a breed is owned or not, never counted up.
			int count = P._item[itemData.id] + 1;
			if ( 1 <= count ) count = 1;
			P._item[itemData.id] = count;
			_ret = true;
		}

		//---------------------------------------------------------------------
		//アイテムを加増

		if ( 6 == itemData.id ) {

			// Item 6 adds itemData.note units per purchase rather than one.
			int count = P._item[itemData.id] + itemData.note;
			P._item[itemData.id] = count;
		}

		//---------------------------------------------------------------------
		//時間を補充

		if ( 7 == itemData.id ) {

			// Item 7 adds note hours as milliseconds; the long literal keeps the product from
			// overflowing int, e.g. note 3 adds 10,800,000.
			P._item[itemData.id] = 1;

			//1時間*hour
			P._ptimer = P._ptimer + (1*60*60*1000L) * itemData.note;
		}

		//---------------------------------------------------------------------
		//アイテムを1つ加増

		if ( 8 == itemData.id ) {

			// Items 8 and 9 each add exactly one per purchase.
			int count = P._item[itemData.id];
			count += 1;
			P._item[itemData.id] = count;
		}

		if ( 9 == itemData.id ) {

			int count = P._item[itemData.id];
			count += 1;
			P._item[itemData.id] = count;
		}


		//---------------------------------------------------------------------
		//小屋の拡張
		if ( 10<=itemData.id && itemData.id <=12 ) {

			// Expansions are one-time flags; chkCanBuy refuses a second purchase.
			P._item[itemData.id] = 1;
		}

		//---------------------------------------------------------------------
	}

	/**
	 * Returns true only when every rule passes; a shortage of money is the only refusal that shows
	 * a toast, and the other refusals return silently.
	 */
	private boolean chkCanBuy(final Context context, final ScriptDataitem.DATA itemData) {

		boolean ret = false;

		_PlayerData P = _PlayerData.instance();

		//お金が足りない＝＞ダメ
		if ( P._gold < itemData.money ) {

			__Game.callHandler( new Runnable() { @Override public void run() {
				Toast.makeText(context, "お金が足りません！", Toast.LENGTH_LONG).show();
			}});

			return ret;
		}

		//購入済み＝＞ダメ
		if ( 10 == itemData.id && P._item[10] != 0 )
			return ret;
		if ( 11 == itemData.id && P._item[11] != 0 )
			return ret;
		if ( 12 == itemData.id && P._item[12] != 0 )
			return ret;

		//前提アイテムを持っていない＝＞ダメ
		if ( 11 == itemData.id && P._item[10] == 0 )
			return ret;
		if ( 12 == itemData.id && P._item[11] == 0 )
			return ret;


		//99以上はダメ
		if ( 6 == itemData.id && 99 <= P._item[6] ) return ret;


		//上限99時間 = 356400000ミリ秒
		if ( 7 == itemData.id && 356400000 <= P._ptimer ) return ret;


		if ( 8 == itemData.id && 99 <= P._item[8] ) return ret;
		if ( 9 == itemData.id && 99 <= P._item[9] ) return ret;

		ret = true;
		return ret;
	}

	@Override
	public void scene_boot(FunctionalView funcView, RenderHelper screen) {

		// Stops every other scene's music and the run sound, then loops the shop music.
		Sound.instance().stop(R.raw.bgm_main);
		Sound.instance().stop(R.raw.bgm_farm);

		Sound.instance().play(R.raw.bgm_shop,true);
		Sound.instance().stop(R.raw.bgm_syukka);
		Sound.instance().stop(R.raw.bgm_zukan);
		Sound.instance().stop(R.raw.run);

		_tab = new BarTab(screen , 3);

		_back = new E2dCharcter(screen , true);
		_back.zorder(9999).path("bg_shop.png").x(0).y(0).w(UtilPos.gameScreenW()).h(UtilPos.gameScreenH());

		_logo = new E2dCharcter(screen , true);
		_logo.zorder(1000).path("header_shop.png").x(0).y(0);

		_selif = new Mes(screen , 5 ,Color.BLACK ,30 ,Paint.Align.LEFT ,60 ,0);
		_selif.setPos(180 , 109);
		// Picks a random index in range by taking the modulus; LIST1 must not be empty.
		String[] list = _DEFINE.LIST1;
		int index = (int)(Math.random()*99999999) % list.length;
		_selif.setMes( list[index] );

		_havemoney = new Mes(screen , 5 ,Color.WHITE ,30 ,Paint.Align.RIGHT ,15 ,0);
		_havemoney.setPos(610 , 45);

		// Row i (1..size) shows item i-1, so the item count plus one array slots are needed.
		final int ITEMNUM = ScriptManager._item.size()+1;
		_id = new int[ITEMNUM];
		_backparts = new E2dCharcter[ITEMNUM];
		_icon = new E2dCharcter[ITEMNUM];
		_buybutton = new E2dButton[ITEMNUM];
		_shozi = new E2dCharcter[ITEMNUM];
		_shozi_num = new Mes[ITEMNUM];
		_name = new Mes[ITEMNUM];
		_info = new MessagePacket[ITEMNUM];
		_value = new Mes[ITEMNUM];

		_compBar = new E2dButton[ITEMNUM];
		_compMes = new Mes[ITEMNUM];

		for ( int i = 1; i < _buybutton.length; i++ ) {

			final int DISTANCE_X = (0);			//左座標
			// Rows start at y 180 and are 214 px apart; row 3 starts at 608 before scrolling.
			final int DISTANCE_Y = (180 + 214 * (i-1));	//上座標

			ScriptDataitem.DATA DI = ScriptManager._item.get(i-1);
			// A missing item leaves that row's slots null.
			if ( DI == null ) continue;

			// The icon file name is built from the item id, e.g. id 4 gives item4.png.
			final String iconPath = "item"+DI.id+".png";
			_id[i] = DI.id;
			_backparts[i] = new E2dCharcter(screen , true);
			_backparts[i].path("shop_bg_list.png").x(DISTANCE_X ).y(DISTANCE_Y).zorder(4000);
			_icon[i] = new E2dCharcter(screen , true);
			_icon[i].path(iconPath).x(DISTANCE_X).y(DISTANCE_Y).zorder(3000);
			_shozi[i] = new E2dCharcter(screen , true);
			_shozi[i].path("shozisu.png").x(DISTANCE_X).y(DISTANCE_Y).zorder(2000);
			_shozi_num[i] = new Mes(screen , 1500 ,Color.WHITE ,24 ,Paint.Align.RIGHT ,50 ,0 , Typeface.DEFAULT_BOLD);
			_shozi_num[i].setMes("");
			_name[i] = new Mes(screen , 2000 ,Color.BLACK ,27 ,Paint.Align.LEFT ,50 ,0);
			_name[i].setMes(DI.name);
			_info[i] = new MessagePacket(screen , 0 , 0 , 2000 , 0 , new MessageRule(17 , 0.9f , 0.9f) , new MessageFont(Color.BLACK, 18, Typeface.DEFAULT_BOLD, Paint.Align.LEFT));
			_info[i].setGameMes(DI.content , 0);
			_value[i] = new Mes(screen , 2000 ,Color.WHITE ,26 ,Paint.Align.RIGHT ,50 ,0);
			_value[i].setMes(DI.money+" 万円");
			// The button's position is reset every frame in scene_update from the scroll offset.
			_buybutton[i] = new E2dButton(screen , "btn_buy.png" , true , 0 , 0 , 2500 ,1);


			//-----------------------------------------------------------------------------
			//コンプリート率
			_compBar[i] = new E2dButton(screen,"shop_compbord.png",false,0,0,2000,1);
			_compMes[i] = new Mes(screen, 2000, Color.WHITE, 25, Paint.Align.RIGHT, 400, 0);

			// The rate counts characters whose baby equals this item's id and how many of them
			// _friend marks open.
			boolean enabledFlg = ScriptManager._baby.search(_id[i]) != null;
			_compBar[i].enable(enabledFlg);
			if ( enabledFlg ) {
				//実際の計算
				int memberN   = 0;
				int memberMax = 0;
				ScriptDatachara SC = ScriptManager._chara;
				for ( int ins=0; ins<SC.size(); ins++ ) {
					ScriptDatachara.DATA DC = SC.get(ins);
					if ( DC.baby != DI.id ) continue;
					memberMax++;

					//仲間？
					_PlayerData.zukanUsis friend = _PlayerData.instance()._friend[DC.id];
					if ( friend._open ) memberN++;
				}

				// Truncating percent, e.g. 2 of 3 gives 66; with no matching characters, 0f/0 is
				// NaN and the int cast turns it into 0.
				int dat = (int)(100f * (float)memberN / memberMax);
				_compMes[i].setMes(dat+"");
			}
			else {
				_compMes[i].setMes("");
			}
			//-----------------------------------------------------------------------------
		}




		// 0 means no popup; otherwise it holds the item id whose characters are listed.
		_currentPopup = 0;

		_popupL = new E2dButton( screen , "btn_back_highlighted.png" , true, 90,880,995,1.0f);
		_popupR = new E2dButton( screen , "btn_next_highlighted.png" , true, 550,880,995,1.0f);
		_popupC = new E2dButton( screen , "btn_close.png" , true, 320,880,995,1.0f);


		_popupChara = new E2dCharcter(screen , true);
		// The empty path keeps the header image blank until a popup sets item<id>.png.
		_popupChara.path("")
			.center(true).x(320-320+135).y(880-690).zorder(950).scalex(0.9f).scaley(0.9f);

		_popupPageName = new Mes(screen , 400 ,Color.WHITE ,50 ,Paint.Align.CENTER ,999 ,0);
		_popupPageName.setPos(320,815);
		_popupPageName.setMes("");


		_popupBack = new E2dCharcter(screen , true);
		// A translucent black layer over the full 640×1136 screen behind the popup.
		_popupBack.path("black.png").center(false).x(0).y(0).w(640).h(1136).zorder(1000).alpha(180);

		_popupBoard = new E2dCharcter(screen , true);
		_popupBoard.path("popup_charabord.png")
			.center(true).x(320).y(1136-656).zorder(999);

		_popupCompMes = new Mes(screen , 998 ,Color.WHITE ,24 ,Paint.Align.RIGHT ,999 ,0);

		_popupParts = new E2dCharcter[4];
		_popupName = new Mes[4];
		_popupChar = new E2dCharcter[4];
		for ( int i = 0; i < 4; i++ ) {

			// The 2×2 grid: slots 0 and 1 sit at x 180 and 455, y 380; slots 2 and 3 sit 250 px
			// lower, at y 630.
			final int DISTANCE_X = 180 + 275 * ((i%2+0));		//左座標
			final int DISTANCE_Y = 250 * (i/2);		//上座標

			_popupParts[i] = new E2dCharcter(screen , true);
			_popupParts[i].path("popup_charabordmini.png")
				.center(true).x(320-320+DISTANCE_X).y(1136-756+DISTANCE_Y).zorder(998);

			_popupName[i] = new Mes(screen , 997 ,Color.WHITE ,30 ,Paint.Align.CENTER ,9999 ,0);
			_popupName[i].setMes("なまえ");
			_popupName[i].setPos(320-320+DISTANCE_X, 1136-756+DISTANCE_Y+104);

			_popupChar[i] = new E2dCharcter(screen , true);
			_popupChar[i].center(true).x(320-320+DISTANCE_X).y(1136-756+DISTANCE_Y).zorder(996);
			_popupChar[i].path("chara1_move1.png").scalex(0.5f).scaley(0.5f);
		}
	}

	@Override
	public void scene_destroy() {

		// Releases every sprite and text this scene created and destroys the tab bar.
		Util.remove( _compBar );
		Util.remove( _compMes );
		Util.remove( _popupBack );
		Util.remove( _popupBoard );
		Util.remove( _popupCompMes );
		Util.remove( _popupParts );
		Util.remove( _popupName );
		Util.remove( _popupChar );
		Util.remove( _popupL );
		Util.remove( _popupR );
		Util.remove( _popupC );
		Util.remove( _popupPageName );
		Util.remove( _popupChara );

		_context = null;

		Util.remove(_back);
		Util.remove(_logo);
		Util.remove(_selif);
		Util.remove(_havemoney);
		Util.remove(_backparts);
		Util.remove(_icon);
		Util.remove(_buybutton);
		Util.remove(_shozi);
		Util.remove(_shozi_num);
		Util.remove(_name);
		Util.remove(_info);
		Util.remove(_value);
		if ( _tab != null ) {
			_tab.destroy();
			_tab = null;
		}
	}

	@Override
	public void scene_resume(Context context) {

		// Keeps the context for later toasts and dialogs.
		_context = context;

		//誰もいねえ、なら出さない

		int cnt = 0;
		UsiHero[] usiher = Common.usi();
		for ( UsiHero ush : usiher ) {
			cnt += (1 <= ush.usiparam()._babyID) ? 1 : 0;
		}
		// The last viewVisible argument is false when no hutch slot is occupied and true
		// otherwise.
		if ( cnt == 0 ) {
			if ( context instanceof __Game ) {
				((__Game)context).viewVisible(1 , 0 , false , false);
			}
		}
		else {
			if ( context instanceof __Game ) {
				((__Game)context).viewVisible(1 , 0 , false , true);
			}
		}

		super.scene_resume(context);
	}

	@Override
	public void scene_pause(Context context) {

		// Saves player data on every pause, so purchases persist.
		super.scene_pause(context);

		_context = null;

		if ( context instanceof __Game ) {
			//保存させる
			_PlayerData.instance().save( (__Game)context );
		}
	}

	@Override
	public void scene_update(FunctionalView funcView, RenderHelper screen, long scene_total_runtime) {

		// Skips frames before scene_boot has built the rows.
		if ( _buybutton == null ) return;

		// Only when rows 10–12 exist; the tint mirrors chkCanBuy's owned and prerequisite rules
		// (100 dims the button, 255 is full brightness) but ignores money.
		if ( _buybutton != null && 13 <= _buybutton.length ) {

			final _PlayerData P = _PlayerData.instance();

			if ( _buybutton[10] != null ) {
				int ncnt = ( P._item[10] != 0 ) ? 100 : 255; //3=>4
				_buybutton[10].R(ncnt).G(ncnt).B(ncnt);
			}
			if ( _buybutton[11] != null ) {
				int ncnt = ( (P._item[11] == 0 && P._item[10] != 0) ) ? 255 : 100; //4=>5
				_buybutton[11].R(ncnt).G(ncnt).B(ncnt);
			}
			if ( _buybutton[12] != null ) {
				int ncnt = ( (P._item[12] == 0 && P._item[11] != 0 ) ) ? 255 : 100; //5=>6
				_buybutton[12].R(ncnt).G(ncnt).B(ncnt);
			}
		}

		int MaxPage = 0;

		//スクロール処理
		if( _touch != 0 ) {
			// _tappos is reset to 0 on release, so 0 marks the first frame of a touch, where the
			// start point is recorded and buy taps are re-armed.
			if ( 0 == _tappos ) {
				_deftap = _ty;
				_tappos = _ty;
				_canbutton = true;
			}


			// Once the finger moves 50 px or more from the start, buy taps stay disabled until the
			// next touch.
			if ( _canbutton ) _canbutton = (-50 < (_ty - _deftap) && (_ty - _deftap) < 50);

			final float speed = UtilPos.rg();
			// Velocity takes the frame's drag times UtilPos.rg() and is then halved; with speed 1
			// and a 20 px drag from rest, v becomes 10.
			_scrollv += (_ty - _tappos)*speed;
			_scrollv *= 0.5f;
			_scroll  += _scrollv;

			_tappos = _ty;

			// Scroll stays within [-(slots×214)+950, 0]; with 6 items (7 slots) the lower bound is
			// -548.
			if ( _scroll < (-(_backparts.length)*(214) + 950) )
				_scroll = (-(_backparts.length)*(214) + 950);

			if ( _scroll > 0 )
				_scroll = 0;
		}
		else {
			// Releasing clears the touch start; scrolling only moves while a finger is down.
			_tappos = 0;
		}

		for ( int i = 1; i < _buybutton.length; i++ ) {

			final int DISTANCE_X = (0);			//左座標
			// Same layout as in scene_boot, shifted by the current scroll offset.
			final int DISTANCE_Y = (180 + 214 * (i-1) + (int)_scroll);	//上座標

			//--------------------------------------------------
			final int BYID = _id[i];
			// Items 6, 8 and 9 show their held count, shown as at most 999.
			if ( 6 == BYID || 8 == BYID || 9 == BYID ) {
				int count = _PlayerData.instance()._item[BYID];
				if ( 999 < count ) count = 999;
				_shozi_num[i].setMes(""+count);
				_shozi_num[i].setPos(-175+304,DISTANCE_Y+141+35);
			}

			//--------------------------------------------------
			final int HOURID = 7;
			if ( HOURID == BYID ) {

				final _PlayerData P = _PlayerData.instance();

				// A negative timer is clamped and written back; the display caps at 99 hours.
				long time = P._ptimer;
				if ( time < 0 ) {
					time = 0;
					P._ptimer = time;
				}

				//最大99時間
				time = Math.min( (1*60*60*1000)*99,time);

				/** ミリ秒と再度の取り出し */
				final long seconds = time / 1000;
				final long hours   = seconds / 60 / 60;
				final long minutes = (seconds / 60) % 60;
				final long secs    = seconds % 60;
				String sS = "";
				String sM = "";
				String sH = "";
				if ( hours < 10 )
					sH = "0"+hours;
				else
					sH = ""+hours;

				if ( minutes < 10 )
					sM = "0"+minutes;
				else
					sM = ""+minutes;

				if ( secs < 10 )
					sS = "0"+secs;
				else
					sS = ""+secs;

				_shozi_num[i].setMes(sH+"     "+sM+"  "+sS);
				_shozi_num[i].setPos(-175+327,DISTANCE_Y+141+36);

			}

			//--------------------------------------------------
			_backparts[i].x(DISTANCE_X                    ).y(DISTANCE_Y);
			_icon[i].x     (DISTANCE_X                  +5).y(DISTANCE_Y+15);
			_shozi[i].x    (DISTANCE_X                  +5).y(DISTANCE_Y+135);
			_buybutton[i].baseX(DISTANCE_X             +555);
			_buybutton[i].baseY(DISTANCE_Y -40         +180);
			_name[i].setPos(DISTANCE_X                 +200 ,DISTANCE_Y+44);
			_info[i].position(DISTANCE_X               +200 ,DISTANCE_Y+94,2000);
			_value[i].setPos(DISTANCE_X                +610 ,DISTANCE_Y+45);

			_compMes[i].setPos(DISTANCE_X - 200 + 320, DISTANCE_Y + 70 + 123);
			_compMes[i].update(scene_total_runtime);

			_compBar[i].baseX(DISTANCE_X -200 + 200);
			_compBar[i].baseY(DISTANCE_Y + 70 + 100);

			// A completion tap opens that id's popup at its first page.
			_compBar[i].update(scene_total_runtime, _touch, _tx, _ty);
			if ( _compBar[i].chkTap() ) {
				_compBar[i].resetTap(1);
				_currentPopup = _id[i];
				_page = 0;
			}
		}

		// Text is refreshed in a separate pass after every row is placed.
		for ( int i = 1; i < _buybutton.length; i++ ) {

			_shozi_num[i].update(scene_total_runtime);

			_name[i].update(scene_total_runtime);
			_info[i].update(scene_total_runtime);
			_value[i].update(scene_total_runtime);
		}


		for ( int i = 1; i < _buybutton.length; i++ ) {

			final int BYID = _id[i];
			final E2dButton button = _buybutton[i];

			// Every button is updated, but a tap is discarded after a drag or outside the list
			// band (y 180–900).
			button.update(scene_total_runtime, _touch, _tx, _ty);

			if ( !_canbutton || (_ty < 180 || 900 < _ty) ) {
				button.resetTap(1);
				continue;
			}

			if ( button.chkTap() ) {

				button.resetTap(1);

				// The break allows at most one purchase per frame, and a tap while a dialog is
				// open is dropped.
				if ( _openDialog ) break;

				// The item is looked up by id, not by row index.
				ScriptDataitem.DATA DI = ScriptManager._item.search( BYID );

				if ( DI == null ) break;

				if ( chkCanBuy(_context , DI) ) {

					//6～9は確認なしで購入
					if ( DI.id <= 5 || 10 <= DI.id ) {
						openBuyDialog(_context , DI);
					}
					else {
						buyitem(DI);
					}
				}

				break;
			}
		}



		// Read after the completion taps and before the close tap, so a close still draws the
		// popup this frame and hides it on the next one.
		boolean popupFlg = (_currentPopup != 0);
		_popupL.update(scene_total_runtime, _touch, _tx, _ty);
		_popupR.update(scene_total_runtime, _touch, _tx, _ty);
		_popupC.update(scene_total_runtime, _touch, _tx, _ty);

		// Counts members of the popup's breed; with no popup this matches characters whose baby is
		// 0.
		int memberN   = 0;
		int memberMax = 0;
		ScriptDatachara SC = ScriptManager._chara;
		for ( int ins=0; ins<SC.size(); ins++ ) {
			ScriptDatachara.DATA DC = SC.get(ins);
			if ( DC.baby != _currentPopup ) continue;
			memberMax++;

			//仲間？
			_PlayerData.zukanUsis friend = _PlayerData.instance()._friend[DC.id];
			if ( friend._open ) {
				memberN++;
			}
		}

		_popupPageName.update(scene_total_runtime);

		if ( popupFlg ) {

			// Page label, e.g. 9 members gives (8/4)+1 = 3 pages, so "1/3".
			int dat = (int)(100f * (float)memberN / memberMax);
			_popupCompMes.setMes(dat+"");
			_popupPageName.setMes((_page+1)+"/"+(((memberMax-1)/4)+1));
			_popupChara.path("item"+_currentPopup+".png");

			//ポップアップ中は購入ボタン無効
			_canbutton = false;
		}
		else {
			_popupCompMes.setMes("");
			_popupPageName.setMes("");
			_popupChara.path("");
		}

		//MAXページ
		MaxPage = (((memberMax-1)/4));
		if ( MaxPage < 0 ) MaxPage = 0;

		//ページ戻し
		if ( _popupL.chkTap() ) {
			_popupL.resetTap(1);
			_page--;
			if ( _page < 0 ) _page = 0;
		}

		//ページ送り
		if ( _popupR.chkTap() ) {
			_popupR.resetTap(1);
			_page++;
			// Clamps so that _page never goes past the last page.
			if ( MaxPage <= _page ) _page = MaxPage;
		}

		//閉じる
		if ( _popupC.chkTap() ) {
			_popupC.resetTap(1);
			_currentPopup = 0;
		}

		_popupBack.visible(popupFlg);
		_popupBoard.visible(popupFlg);
		_popupL.enable(popupFlg);
		_popupR.enable(popupFlg);
		_popupC.enable(popupFlg);

		_popupCompMes.update(scene_total_runtime);
		_popupCompMes.setPos(565,880-655);
		// Clears all four slots each frame; only the current page's slots are shown again below.
		for (int i = 0; i < 4; i++ ) {
			_popupName[i].setMes("");

			_popupParts[i].visible(false);
			_popupChar[i].visible(false);
		}

		if ( popupFlg ) {
			//表示
			SC = ScriptManager._chara;
			// Starting at -page×4 skips the earlier pages: on page 1 the first four members are
			// skipped, the next four fill slots 0–3, and the rest are skipped.
			int cnt = -_page * 4;
			for ( int ins=0; ins<SC.size(); ins++ ) {
				ScriptDatachara.DATA DC = SC.get(ins);
				if ( DC.baby != _currentPopup ) continue;

				if ( !( 0 <= cnt && cnt < 4 ) ) {
					cnt++;
					continue;
				}
				//表示
				_popupParts[cnt].visible(true);

				//仲間？
				_PlayerData.zukanUsis friend = _PlayerData.instance()._friend[DC.id];
				// Open members show their sprite at half scale with their name; the others show a
				// mystery icon at 0.2 scale and "???".
				if ( friend._open ) {

					_popupChar[cnt].visible(true).path("chara"+DC.id+"_move1.png").scalex(0.5f).scaley(0.5f);
					_popupName[cnt].setMes(DC.name);
				}
				else {
					_popupChar[cnt].visible(true).path("icon_nazo.png").scalex(0.2f).scaley(0.2f);
					_popupName[cnt].setMes("???");
				}

				cnt++;
			}
		}

		for (int i = 0; i < 4; i++ ) {
			_popupName[i].update(scene_total_runtime);
		}

		//表示メッセージ
		_selif.update(scene_total_runtime);

		_havemoney.update(scene_total_runtime);
		_PlayerData P = _PlayerData.instance();
		// The gold display is refreshed every frame, so it reflects purchases made from the
		// dialog.
		_havemoney.setMes(P._gold+" 万円");

		// A tab tap selects the next scene.
		Iscene nextScene = _tab.update(scene_total_runtime, _touch, _tx, _ty);
		if ( nextScene != null ) {
			_changeScene = nextScene;
		}

		// Assigned after the tab result, so a breed purchase overrides any tab choice made in the
		// same frame.
		if ( _ret ) {
			_changeScene = new Scene01Game();
		}
	}
}
