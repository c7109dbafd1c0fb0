/*
 * Main play screen. scene_boot builds the UI parts and starts the main music. scene_update runs
 * once per frame: the info popup, dropped food, dirt, the food bar, running sound and its result
 * popup, the per-rabbit updates, tap-to-open for a rabbit, tabs, help, and a first-open check for
 * rabbits. A local tap flag passes a touch of 0 to later parts once an earlier part claims it.
 * scene_resume reloads the food and dirt state, turns bought items into rabbits and arms that
 * check, while scene_pause saves the state; scene changes go through _changeScene.
 */
package jp.brironor.scene;

import add.NetworkActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.app.usagigoya.Common;
import com.app.usagigoya.Sound;
import com.app.usagigoya._DEFINE;
import com.app.usagigoya._PlayerData;
import com.app.usagigoya.__Game;
import com.raldabex.ScriptDatababy;
import com.raldabex.ScriptDatachara;
import com.raldabex.ScriptDataeat;
import com.raldabex.ScriptDatasports;
import com.raldabex.ScriptDatastatus_up;
import com.raldabex.ScriptDatatime;
import com.raldabex.ScriptManager;

import jp.talrolor.usagigoya.R;
import jp.brironor.parts.Background;
import jp.brironor.parts.BarTab;
import jp.pritelor.game.BarFood;
import jp.pritelor.game.BarHeader;
import jp.pritelor.game.BarStoryStepButton;
import jp.pritelor.game.DropFood;
import jp.pritelor.game.InfoPopup;
import jp.pritelor.game.ItemDaifun;
import jp.pritelor.game.ItemKankisen;
import jp.pritelor.game.ShitYogore;
import jp.pritelor.game.UsiGraphic;
import jp.pritelor.game.UsiHero;
import jp.pritelor.game.UsiParam;

import lib.system.Texture.E2dButton;
import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.core.FunctionalView;
import lib.system.entry.Util;
import lib.system.entry.UtilWithConext;
import lib.system.view.Iscene;

public class Scene01Game extends _BaseScene
{
	private Context _context = null;
	private Background _back = null;
	private BarFood _food = null;
	private BarHeader _header = null;
	private BarTab _tab = null;
	private BarStoryStepButton _button = null;
	private ShitYogore _shit = null;
	private InfoPopup _popup = null;
	private ItemKankisen _kankisen = null;
	private ItemDaifun _daifun = null;
	private DropFood[] _dropFood = null;
	private UsiGraphic[] _usiGraphic = null;
	private E2dButton _help = null;
	
	private E2dCharcter _sportPopup = null;
	private E2dCharcter _sportPopupBack = null;
	private E2dButton _sportButton = null;
	/**
	 * Starts at -1 so the first comparison with 0 or 1 always differs, forcing the first sound
	 * switch.
	 */
	private int _lastRunningChk = -1;
	/**
	 * Also starts at -1, so the first full-or-not result is always treated as a change.
	 */
	private int _lastOnakaChk = -1;
	
	/**
	 * Set to 1 when the food bar reports a push; it is copied into _toolFlg only while _toolFlg is
	 * 0.
	 */
	private int _selectTool = 0; // pushしたフラグ
	private int _toolFlg = 0;    // 現在のフラグ
	private int _foodSelect = 0; // どのエサを選んだか

	private int _currentUsiIndex = 0;
	/**
	 * Index of the rabbit under the finger while touching, or -1; it is read when the touch ends.
	 */
	private int _selectUsi = -1; // 最初に選んだもの
	
	/**
	 * Values: 0 before the first resume, 1 to run the rabbit check, 2 to show the dialog, 3 to
	 * move to the shop (set by the dialog), and -1 when finished.
	 */
	private int _firstOpen = 0;
	
	// 出てるか出てないか
	private boolean _lastOpen = false;
	
	public Scene01Game()
	{
		super();
	}
	
	/**
	 * The dialog is built inside a Runnable passed to __Game.callHandler. The positive button only
	 * sets _firstOpen to 3, and the next update acts on it; the negative button just cancels.
	 */
	private void openChkDialog(final Context context) {
		__Game.callHandler(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				
				builder.setTitle(null);
				builder.setCancelable(false);
				builder.setMessage(_DEFINE.MES1);
				builder.setPositiveButton("移動する", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						_firstOpen = 3;
					}
				});
				builder.setNegativeButton("やめる", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				builder.show();
			}
		});
	}
	
	@Override
	public void scene_boot(FunctionalView view, RenderHelper _rh)
	{
		{
			Sound.instance().play(R.raw.bgm_main, true);
			Sound.instance().stop(R.raw.bgm_farm);
			Sound.instance().stop(R.raw.bgm_shop);
			Sound.instance().stop(R.raw.bgm_syukka);
			Sound.instance().stop(R.raw.bgm_zukan);
			Sound.instance().stop(R.raw.run);
		}

		{
			int painter = 0;
			// Later checks override earlier ones, so item 12 outranks 11 and 10; for example,
			// owning items 10 and 12 gives painter 3.
			if (0 != _PlayerData.instance()._item[10]) painter = 1;
			if (0 != _PlayerData.instance()._item[11]) painter = 2;
			if (0 != _PlayerData.instance()._item[12]) painter = 3;
			_back = new Background(_rh,painter);
			_food = new BarFood(_rh);
			_header = new BarHeader(_rh);
			_tab = new BarTab(_rh,1 /* 基本マイフレンド */);
			_button = new BarStoryStepButton(_rh);
			_shit = new ShitYogore(_rh);
			_popup = new InfoPopup(_rh);
			
			_kankisen = new ItemKankisen(_rh);
			_daifun = new ItemDaifun(_rh);
			
			// Three slots, so at most three dropped foods can be live at once.
			_dropFood = new DropFood[3];
			for (int i=0;i<_dropFood.length;i++) {
				_dropFood[i] = new DropFood(_rh);
			}
			
			// One graphic per rabbit entry, matched by index to Common.usi() in the update loop.
			_usiGraphic = new UsiGraphic[Common.usi().length];
			for (int i=0;i<_usiGraphic.length;i++) {
				_usiGraphic[i] = new UsiGraphic(_rh);
			}
			
			// 画面したに説明ボタンをだす
			_help = new E2dButton(_rh,"btn_help.png",true,640-40,90,1000,1.f);
		}
		
		// 部活関係表示
		{
			_sportPopup = new E2dCharcter(_rh,false);
			_sportPopup.path("popup_sportshelp.png").center(true).x(320).y(400).zorder(500);
			
			_sportPopupBack = new E2dCharcter(_rh,false);
			_sportPopupBack.path("black.png").x(0).y(0).w(640).h(1136).zorder(501).alpha(180);
			
			_sportButton = new E2dButton(_rh,"btn_kirokujyo.png",true,60,100,1000,1.f);
		}
	}

	@Override
	public void scene_destroy()
	{
		Util.remove(_help);
		
		if (_sportPopupBack != null) {
			_sportPopupBack.destroy();
			_sportPopupBack = null;
		}
		if (_sportPopup != null) {
			_sportPopup.destroy();
			_sportPopup = null;
		}
		if (_sportButton != null) {
			_sportButton.destroy();
			_sportButton = null;
		}
		if (_back != null) {
			_back.destroy();
			_back = null;
		}

		if (_food != null) {
			_food.destroy();
			_food = null;
		}
		
		if (_header != null) {
			_header.destroy();
			_header = null;
		}
		
		if (_tab != null) {
			_tab.destroy();
			_tab = null;
		}
		if (_button != null) {
			_button.destroy();
			_button = null;
		}
		if (_shit != null) {
			_shit.destroy();
			_shit = null;
		}
		if (_popup != null) {
			_popup.destroy();
			_popup = null;
		}
		
		if (_kankisen != null) {
			_kankisen.destroy();
			_kankisen = null;

		}
		if (_daifun != null) {
			_daifun.destroy();
			_daifun = null;
		}
		
		if (_dropFood != null) {
			for (DropFood food : _dropFood) {
				food.destroy();
			}
		}
		if (_usiGraphic != null) {
			for (UsiGraphic usi : _usiGraphic) {
				usi.destroy();
			}
		}
	}
	
	@Override
	public void scene_update(FunctionalView view,RenderHelper _rh,long now)
	{
		long lnow = System.currentTimeMillis();
		// The order of the blocks below sets touch priority: popup, dropped food, dirt, food bar,
		// rabbits, tabs. The sports and help buttons read _touch directly.
		boolean tap = false;
		
		/// ここではお金はいったり、降臨とかの演出だし、はいりまーす
		/// あまり画面では操作されない
		{
			// Result codes: 1 goes to shipping with the current rabbit, 2 closes the popup, 3 goes
			// to the shop.
			int r = _popup.update(_context,lnow,now,(tap)?0:_touch ,_tx,_ty);
			if (1 == r) {
				// 出荷
				_changeScene = new Scene04Syukka(_currentUsiIndex);
			}
			if (2 == r) {
				// やめる
				_popup.close();
			}
			if (3 == r) {
				// お店
				_changeScene = new Scene03Shop();
			}
			
			if (_popup.isOpen()) tap = true;
			
			// popupの開いた状態を伝える
			if (_context != null) {
				boolean open = _popup.isOpen();
				// The notify calls are sent only when the open state flips, not every frame.
				if (_lastOpen != open) {
					_lastOpen = open;
					
					// アタッチ、デタッチ通知
					if (_lastOpen) {
						if (_context instanceof __Game) {
							((__Game)_context).viewVisible(1,0,false,false);
						}
					} else {
						if (_context instanceof __Game) {
							((__Game)_context).viewVisible(1,4,false,false);
						}
					}
				}
			}
		}
		
		{
			// ドロップしたものがタップで食われたら無効にする処理
			for (DropFood food : _dropFood) {
				tap |= food.update(now,(tap) ? 0 : _touch,_tx,_ty);
			}
			
			tap |= _shit.update(now,(tap) ? 0 : _touch,_tx,_ty);
			
			_kankisen.update(lnow,now);
			_daifun.update(now,_shit);
			
			_header.update(now);
			_food.updateLook();

			{
				// A nonzero npush is the chosen food, kept in _foodSelect for the drop below.
				int npush = _food.update(now,(tap) ? 0 : _touch,_tx,_ty);
				// はじめにタッチ情報を吸い取る
				if (0 != npush) {
					_selectTool = 1;
					_foodSelect = npush;
				}
			}
			
			// 前回のフラグと違うものがあったら即変える
			if (_selectTool != _toolFlg) {
				if (0==_toolFlg) {
					_toolFlg = _selectTool;
					_selectTool = 0;
				}
			}
			
			if (1 == _toolFlg) {
				// 落としていく
				for (DropFood food : _dropFood) {
					if (food.live() == false) {
						food.appendFood(now,_foodSelect);
						break;
					}
				}
				_toolFlg = 0;
			}
		}

		/// 部活の処理
		{
			_PlayerData pd = _PlayerData.instance();
			
			// Running
			_sportButton.update(now,_touch,_tx,_ty);
			if (_sportButton.chkTap()) {
				_sportButton.resetTap(1);
				
				Context ctx = UtilWithConext.staticContext();
				NetworkActivity.call((Activity)ctx);
			}
			
			// For example, a ratio of 0.25 gives test 1, which loops the run sound and stops the
			// main music. Either sound is switched only when test changes.
			boolean chk = (0.2f <= pd._sportRatio);
			int test = (chk) ? 1:0;
			if (_lastRunningChk != test) {
				_lastRunningChk = test;
				
				if (1 == test) {
					Sound.instance().play(R.raw.run,true);
					Sound.instance().stop(R.raw.bgm_main);
				} else {
					Sound.instance().play(R.raw.bgm_main,true);
					Sound.instance().stop(R.raw.run);
				}
			}
			
			// 走り終わった情報をだす
			if (2 == pd._sportFlg) {
				_sportPopup.visible(true);
				_sportPopupBack.visible(true);
				if (1 == _touch) {
					pd._sportFlg = 3;
					_sportPopup.visible(false);
					_sportPopupBack.visible(false);
				}
			}

			// 走った時間分さびしさ、おなかをへらしていく

			int sportsec = 1000 * pd._sportPower;
			pd._sportPower  = 0;
			
			UsiHero[] uhero = Common.usi();
			final int sizeSports = uhero.length;
			for (int i=0;i<sizeSports;i++) {
				UsiHero usi = uhero[i];
				if (null == usi) continue;
				
				UsiParam p = usi.usiparam();
				p._liveTime -= sportsec;
				p._onakaTime -= sportsec;
			}
			
			// 部活の成長理由をチェック
			{
				// When a sports row exists for the current level, its speed is added to
				// _sportSpeed on every update call.
				final int currentLV = pd._sportLV;
				
				ScriptDatasports.DATA sdata = ScriptManager._sports.search(currentLV);
				if (sdata != null) {
					// 基本のスピードを変える
					pd._sportSpeed += sdata.speed;
				}
			}
		}
		
		int childCnt = 0;
		boolean onakaTest = true;
		UsiHero[] uhero;
		{
			uhero = Common.usi();
			final int sizeUsi = uhero.length;
			for (int i=0;i<sizeUsi;i++) {
				UsiHero usi = uhero[i];
				if (null == usi) continue;
				
				ScriptDatachara sdc = ScriptManager._chara;
				// Every non-null rabbit gets usi.update with its matching graphic; the remaining
				// steps run only for rabbits with a nonzero _babyID.
				usi.update(sdc,_usiGraphic[i],lnow,now);
				
				// 元気なら
				UsiParam p = usi.usiparam();
				if (p._babyID != 0 /* 赤ちゃんじゃなくて */) {
					// (うさぎの状態)
					childCnt++;
					// onakaTest stays true only if every counted rabbit has _onaka of at least 5.
					if (p._onaka < 5) {
						onakaTest = false;
					}
					ScriptDatachara.DATA sa = ScriptManager._chara.search(usi.usiparam()._growthID);

					// ふりかけ成長
					ScriptDataeat se = ScriptManager._eat;
					ScriptDatastatus_up ssu = ScriptManager._status_up;
					usi.updateLinkFood(sdc,se,ssu,now);
					
					// 時間でお腹がすいていく
					ScriptDatatime.DATA st1 = ScriptManager._time.search("hungry");
					usi.updateOnaka(st1,lnow,now);
					
					// うんち(時間で)
					ScriptDatatime.DATA st2 = ScriptManager._time.search("unchi");
					usi.updateShit(st2,sa,lnow,_shit,i);
					
					// 病気ゲージ上昇
					ScriptDatatime.DATA st3 = ScriptManager._time.search("byouki");
					usi.updateByouki(st3,sa,lnow,_shit,i,now,(0L < _PlayerData.instance()._ptimer));
					
					// 成長
					usi.updateGrowth(ScriptManager._chara,ScriptManager._baby,lnow,_PlayerData.instance()._friend);
					
					// エサロストラック関係
					usi.foodSearch(now, _dropFood);
				}
			}
		}
		// With at least one counted rabbit, _sportFlg2 moves from 0 to 1 when all become full;
		// nothing here resets it.
		if (1 <= childCnt) { // チェック
			int test = (onakaTest)?1:0;
			if (_lastOnakaChk != test) {
				_lastOnakaChk = test;
				
				if (onakaTest) {
					// おなかいっぱい
					if (0 == _PlayerData.instance()._sportFlg2) {
						_PlayerData.instance()._sportFlg2 = 1;
					}
				}
			}
		}

		{
			int saveIndex = -1;
			// うさぎをタップでPopupOpen
			if (_popup.isOpen() == false) {
				for (int i=0;i<uhero.length;i++) {
					UsiHero usi = uhero[i];
					if (null == usi) continue;
					if (0 ==usi.usiparam()._babyID/* 赤ちゃんじゃないよ */) continue;
	
					if (((tap)?0:_touch) != 0) {
						// The hit test uses a point 100 above the touch, with the same x.
						if (usi.near(_tx,_ty-100)) {
							saveIndex = i;
							break;
						}
					}
				}
				
				// While touching, the rabbit under the finger (or -1) is recorded; on the frame
				// the touch is 0, the popup opens for the recorded rabbit. For example, press over
				// rabbit 2 and release: the popup opens for uhero[2].
				if (_touch != 0) {
					_selectUsi = saveIndex;
				} else {
					int selectIndex = _selectUsi;
					_selectUsi = -1;
					
					if (-1 != selectIndex) {
						if (uhero[selectIndex] != null) {
							_currentUsiIndex = selectIndex;
							_popup.open(uhero[_currentUsiIndex],lnow);
						}
					}
				}
			}
		}

		{
			Iscene scene = _tab.update(now,(tap)?0:_touch,_tx,_ty);
			if (scene != null) {
				_changeScene = scene;
			}
		}
		
		// ヘルプチェック
		{
			_help.update(now,_touch,_tx,_ty);
			if (_help.chkTap()) {
				_help.resetTap(1);
				
				// ヘルプ画面にとぶ
				_changeScene = new Scene06Help();
			}
		}
		
		// 起動時にまず、赤ちゃんのチェック
		if (1 == _firstOpen) {
			int count = 0;
			for (UsiHero uh : Common.usi()) {
				// Counts rabbits with _babyID of at least 1; a count of 0 leads to the dialog,
				// otherwise the check ends at -1.
				count += (1 <= uh.usiparam()._babyID ? 1 : 0);
			}
			_firstOpen = (0 == count) ? 2 : -1;
		}
		
		// 赤ちゃんをつれていないとき
		if (2 == _firstOpen) {
			// Set to -1 before opening, so the dialog shows once per resume.
			_firstOpen = -1;
			openChkDialog(_context);
		}
		
		// 赤ちゃんをつれていないのでお店移動する
		if (3 == _firstOpen) {
			_firstOpen = -1;
			_changeScene = new Scene03Shop();
		}
	}
	
	@Override
	public void scene_resume(Context context)
	{
		super.scene_resume(context);
		_context = context;
		
		// 起動時にpopupViewをチェック
		{
			if (_lastOpen) {
				if (_context instanceof __Game) {
					((__Game)_context).viewVisible(1,0,false,false);
				}
			} else {
				if (_context instanceof __Game) {
					((__Game)_context).viewVisible(1,4,false,false);
				}
			}
		}
		
		// 再開時にまず、game情報を読み込む
		for (int i=0;i<_dropFood.length;i++) {
			_dropFood[i].load(context,i);
		}
		_shit.load(context);
		
		// アイテム情報をもとにする
		itemAdaptation();
		
		// Arms the rabbit check for the next update after each resume.
		_firstOpen = 1;
	}
	
	@Override
	public void scene_pause(Context context)
	{
		super.scene_pause(context);
		_context = null;
		
		// State is saved only when the context is a __Game; pausing always clears _context.
		if (context instanceof __Game) {
			__Game game = (__Game)context;
			
			// 停止時にまず、game情報を保存する
			for (int i=0;i<_dropFood.length;i++) {
				_dropFood[i].save(game,i);
			}
			_shit.save(game);
			
			_PlayerData.instance().save(game);
		}
	}

	/**
	 * Item slots 1 to 5 are read and zeroed. Each unit of a slot calls setNewHero with that slot
	 * number on the first rabbit whose _babyID is 0 or less at that moment. The slot count is
	 * zeroed first, so a unit with no such rabbit is still used up.
	 */
	private void itemAdaptation()
	{
		final long lnow = System.currentTimeMillis();
		
		_PlayerData pd = _PlayerData.instance();
		
		final int askSize = 5;
		for (int i=1;i<=askSize;i++) {
			int item = pd._item[i];
			pd._item[i] = 0;
			
			while (0 < item) {
				item--;
				
				for (UsiHero uhero : Common.usi()) {
					UsiParam p = uhero.usiparam();
					
					if (p._babyID <= 0) {
						ScriptDatababy sb = ScriptManager._baby;
						ScriptDatachara sc = ScriptManager._chara;
						uhero.setNewHero(sb,sc,i,lnow);
						break;
					}
				}
			}
		}
	}
}
