/*
 * Drives a two-page bar of eight food buttons (four per page) with price and cooking-time labels,
 * paged by horizontal swipe or by arrow buttons. updateLook picks each button's icon and label
 * text from the player's food state and from whether any live plot is cooking that food. update
 * runs every frame: it tracks the swipe, eases the page offset toward its target, lays out buttons
 * and labels, and returns the tapped food ID, -1 for a food without seed, or 0. All arrays are
 * index-aligned, with slot ii showing food ID ii+1.
 */
package jp.pritelor.noen;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.app.usagigoya._PlayerData;
import com.raldabex.ScriptDatafood;
import com.raldabex.ScriptManager;

import lib.system.Texture.E2dButton;
import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.core.Mes;
import lib.system.entry.Util;
import lib.system.entry.UtilPos;

/** 
 *	食べ物バー全体の制御.
 */
public class BarTane {
	private E2dCharcter   	_back		= null;
	private E2dButton	  	leftButton	= null;
	private E2dButton		rightButton	= null;
	/**
	 * The _foods, _foodPrice and _foodTime arrays are parallel: index ii holds the button and
	 * labels for food ID ii+1, and the loops take their length from _foods.
	 */
	private E2dButton[]		_foods		= null;		// 食べ物の情報（予め8個確保しておく）
	private Mes[]       _foodPrice  = null;         // 料金表示
	private Mes[]       _foodTime   = null;         // 時間表示
	private int		  		_page		= 0;		// ページ.
	private int		  		_lastPage	= 0;		// 直前のページ.
	private int		  		_px			= 0;		// ページX座標.
	private float			_tpx		= 0;		// タッチパワーＸ（タッチ開始からの移動距離）
	/**
	 * A value of 0 means no swipe is being tracked, so the drag distance is neither computed nor
	 * applied.
	 */
	private float			_tx			= 0;		// タッチ記録X（タッチを開始したX）
	/**
	 * Taps on food buttons are ignored until 200 time units after this value; only swipe page
	 * changes set it, not the arrow buttons.
	 */
	private long			_twait		= 0;		// ページ切替時刻（誤クリック防止）
	
	public BarTane(final RenderHelper screen) {

		final int	W	= UtilPos.gameScreenW(), H = UtilPos.gameScreenH();
		// Top of the bar, 335 pixels above the bottom of the game screen; it also anchors the
		// arrows and the swipe band in update.
		final int	by	= H - 335;
		{
			_back	= new E2dCharcter(screen, true);
			_back.path("food_bg_tane.png").x(0).y(by).zorder(3000);
			
			// メイン表示用.
			_foods = new E2dButton[8];
			_foodPrice  = new Mes[8];   // 価格
			_foodTime   = new Mes[8];   // 時間
			for (int ii = 0; ii < 8; ++ii) {
			    _foods[ii] = new E2dButton(screen, "", false, 0, 0, 2999, 0.9f);
			    final int   ZORDER = 2997;
			    final int   COL    = 0xff4b230f;
			    _foodPrice[ii] = new Mes(screen, ZORDER, COL, 19, Paint.Align.CENTER, 10, 0, Typeface.DEFAULT_BOLD);
			    _foodTime[ii]  = new Mes(screen, ZORDER, COL, 23, Paint.Align.CENTER, 10, 0, Typeface.DEFAULT_BOLD);
			}

			// 矢印.
			leftButton = new E2dButton(screen, "food_btn_tane_left_highlighted.png",  false, 0, by, 2985, 1.00f);
			rightButton = new E2dButton(screen, "food_btn_tane_right_highlighted.png", false, W - 45, by, 2985, 1.00f);
		}
	}

	public void destroy() {
		Util.remove(_foods);
        Util.remove(_foodPrice);
        Util.remove(_foodTime);
        
		Util.remove(leftButton);
		Util.remove(rightButton);
		Util.remove(_back);
	}

	/**
	 * 表示更新.
	 * @param	slots		畝群.
	 */
	public void updateLook(final Une[] slots) {
		final _PlayerData   PLAYER  = _PlayerData.instance();
		
		final int   LEN = _foods.length;
		for (int ii = 0; ii < LEN; ++ii) {
		    final int       ID      = ii + 1;
			// Skips IDs with no script entry or no player state, leaving that button's previous
			// look unchanged.
			final ScriptDatafood.DATA	script	= ScriptManager._food.search(ID);
			if (script == null) continue;
			final _PlayerData.Foods		data	= PLAYER._foodstate[ID];
			if (data == null) continue;
			final E2dButton		btn		= _foods[ii];
			final Mes			price   = _foodPrice[ii];
			final Mes			time    = _foodTime[ii];

			boolean live = false;
			// The food counts as live only when some live plot's current script has this ID; plots
			// that are idle but still hold items are ignored.
			for (Une s : slots) {
				if (s.live() == false) continue;  
				final ScriptDatafood.DATA scr = s.script();
				if (scr != null && ID == scr.id) {
					live = true;
					break;
				}
			}

            // フード画像.
            boolean isMake = true;
			// A food the player has shows its own icon (ID 3 gives "food_icon_tane03..."). With
			// only the seed it shows the generic icon, and with neither it shows the locked icon
			// with empty labels. The highlighted variants mark food in progress.
			if (live) {
				if (data._haveFood) {
				    btn.path("food_icon_tane0" + ID + "_highlighted.png");
				} else if (data._haveTane) {
				    btn.path("food_icon_tane00_highlighted.png");
				} else {
				    btn.path("food_icon_tane00_2.png");
				    isMake = false;
				}
			} else {
				if (data._haveFood) {
				    btn.path("food_icon_tane0" + ID + ".png");
				} else if (data._haveTane) {
				    btn.path("food_icon_tane00.png");
				} else {
				    btn.path("food_icon_tane00_2.png");
				    isMake = false;
				}
			}
		
			// 価格と作成時間.
			if (isMake) {
			    price.setMes(script.money + "万円");
			    time.setMes(script.min + "sec");
			} else {
			    price.setMes("");
			    time.setMes("");
			}
		}
	}
	
	/**
	 * 更新.
	 * @param	interval	現在時刻.
	 * @param	touch		タッチ状態.
	 * @param	tx			タッチX座標.
	 * @param	ty			タッチY座標.
	 * @return	タップした食べ物のID.　エラーは負数.
	 */
	public int update(
			final long interval,
			final int touch,
			final int tx,
			final int ty) {
		int tapres		= 0;	// タップ結果
		// タッチした場所が一定の段にあるかチェック.
		final int      	barY   = _back.y();
		final int		LOCK_Y = 100;
		// A swipe starts only when the press lands within 100 pixels below the bar's top edge; a
		// press elsewhere clears the start point.
		if (1 == touch) {
			if (barY <=  ty && ty <= barY + LOCK_Y) {
				_tx = tx;
			} else {
				_tx = 0;
			}
		}
		// 移動量.
		if (0 != touch && 0 != _tx) {
			_tpx = tx - _tx;
		}
		
		// ページチェック.
		if (0 == touch) {
			// タッチを離した場合
			
			if (-40 >= _tpx) {
				_tpx		= 0;
				_tx			= 0;
				_twait		= interval;
				++_page;
				if (1 < _page) _page = 1;
			}
			if (40 <= _tpx) {
				_tpx		= 0;
				_tx			= 0;
				_twait		= interval;
				--_page;
				if (0 > _page) _page = 0;
			}
			_tpx		= 0;
			_tx			= 0;
		}
		
		// ページ番号のバックアップ.
		if (_lastPage != _page) {
			_lastPage = _page;
		}
		// ページ位置グラフィカル移動.
		final int TO_PX = (int) (_lastPage * 640 - _tpx);
		_px += (TO_PX - _px) * 0.5;
		

		final _PlayerData   PLAYER  = _PlayerData.instance();
		
		// 食べ物の制御.
		final int      	gameH  		= UtilPos.gameScreenH();
		final int   LEN = _foods.length;
		for (int ii = 0; ii < LEN; ++ii) {
		    final int      id           = ii + 1;
			final _PlayerData.Foods	data	= PLAYER._foodstate[id];
			final E2dButton		btn		= _foods[ii];
			final Mes			price	= _foodPrice[ii];
			final Mes			time	= _foodTime[ii];

			// 位置・タップ.
			final int		XX	= ii % 4;
			final int		YY	= ii / 4;
			final int		OX	= XX * 130 + 60 + YY * 640 - _px;
			final int		OY	= gameH - 340;

			btn.update(interval, touch, tx, ty);
			btn.enable(true);
			btn.visible(true);
			btn.baseX(OX + 2);
			btn.baseY(OY + 10);

			// 画面内かつページ切替直後でなければタップを受け付ける.
			if (btn.chkTap()) {
				btn.resetTap(2);
				if (30 <= OX && OX <= 600 && 200 <= interval - _twait) {
					if (data._haveTane) {
						tapres = id;
					} else {
					    tapres = -1;
					}
				}
			}

			// 金額.
			final int   WW = (int) (btn.x() + btn.w() * btn.scalex() * 0.43f);
			final int   HH = btn.y();
			price.setPos(WW + 1, HH + 32);
			price.update(interval);
			time.setPos(WW + 0, HH + 100); 
			time.update(interval);
		}
		
		// Unlike swiping, the arrows wrap: left on page 0 goes to page 1, and right on page 1 goes
		// to page 0.
		leftButton.update(interval, touch, tx, ty);
		if (leftButton.chkTap()) {
			leftButton.resetTap(1);
			--_page;
			if (0 > _page) _page = 1;
		}
		rightButton.update(interval, touch, tx, ty);
		if (rightButton.chkTap()) {
			rightButton.resetTap(1);
			++_page;
			if (1 < _page) _page = 0;
		}

		// タップ情報を返す.
		return tapres;
	}
}
