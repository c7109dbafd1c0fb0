/*
 * Models one cooking plot. It holds the food being made, the real start time and how many items it
 * has emitted so far. update turns elapsed real time into a draining meter and counts this plot's
 * live Yasai. It also animates the status icon and, when the next item is due and a placement slot
 * is free, returns an EntryInfo for the caller to spawn. enter accepts a new food only while the
 * plot is not live (no cooking and no remaining items), and load/save persist the cooking state
 * under keys suffixed with the plot number.
 */
package jp.pritelor.noen;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.usagigoya._PlayerData;
import com.raldabex.ScriptDatafood;
import com.raldabex.ScriptManager;

import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.entry.Util;

/**
 * 畝情報.
 */
public class Une {
	/**
	 * Caps the live items per plot and sets the number of placement slots (0..9) around the icon.
	 */
	private final int	MAX_APPEND	= 10;		// 最大追加数.
	private	long		_enterRealTime	= 0;	// 開始時刻（実時間）.
	/**
	 * Counts items emitted for the current food; it is reset by enter and compared with
	 * script.amount to decide completion.
	 */
	private	int			_appendcnt		= 0;	// 追加回数.
	private	int			_id				= 0;	// ID.
	private	E2dCharcter	_icon			= null;	// アイコン.
	private	E2dCharcter	_meter			= null;	// インジケータ.
	private E2dCharcter	_meterMax		= null;	// インジケータ最大値.
	private ScriptDatafood.DATA	_script	= null;	// 作成中の料理情報.
	private int			_animFrame		= 0;
	private float		_sx				= 0;
	private float		_sy				= 0;
	private float		_iconx			= 0;
	private float		_icony			= 0;
	
	// メーター値.
	private float  meterValue = 0.0f;

    /*
     * コンストラクタ.
     */
    public Une(final RenderHelper screen, final int num) {
        // Plots sit in two columns: num 3 gives XX=1, YY=1, so the widgets are centred at (470,
        // 460).
        final int   XX = (num % 2);
        final int   YY = (num / 2);
		final int	MX = 170 + 300 * XX;
		final int	MY = 180 + 280 * YY;
        _icon = new E2dCharcter(screen, true);
        _meter = new E2dCharcter(screen, true);
        _meterMax = new E2dCharcter(screen, true);
        _icon.path("food_icon_meter1.png").x(MX).y(MY).center(true).zorder(9000);
        _meterMax.path("food_bar_meter2.png").x(MX).y(MY).center(true).zorder(9001);
        _meter.path("food_bar_meter.png").x(MX).y(MY).center(true).zorder(9002);
        _id = num;
    }
    
    /**
     * 終了処理.
     */
    public void destroy() {
        Util.remove(_icon);
        Util.remove(_meter);
        Util.remove(_meterMax);
        _script = null;
    }

	/**
	 * 更新.
	 * @param	realTime	実時間.
	 * @param	interval	アニメーション時間.
	 * @param	yasai		野菜群.
	 * @return	追加する野菜の情報. 追加しない場合はnull.
	 */
	public EntryInfo update(
			final long realTime,
			final long interval,
			final Yasai[]	yasai) {

		if (_script != null) {
            // 作成時間（ms）.
            long    msec = _script.min   * 1000L;
            if(msec <= 0) {
                msec = 1000;
            }
            // 経過時間（ms）.
            final long    ELAPSE_TIME = realTime  - _enterRealTime;
		    // The meter is the fraction of time remaining: min 30 after 12000 ms gives (30000 -
		    // 12000) / 30000 = 0.6. It is clamped to 0 once overdue.
		    meterValue = 1.0f * (msec - ELAPSE_TIME) / msec;
		    
		} else {
		    meterValue  = 0.0f;
		}
        if (meterValue < 0.0f) meterValue = 0.0f;
		
		_meterMax.texCut(0, 0, meterValue, 1);
		
		// 作成された野菜.
		int		cnt	= 0;
		// Only live Yasai tied to this plot count; the total feeds live() and limits further
		// spawning.
		for (Yasai y : yasai) {
			if (y.live() == false) continue;
			if (_id == y.uneId()) {
				++cnt;
			}
		}
		_yasaicnt	= cnt;
		
		// 完成時
		if (0.0f >= meterValue
				&& (_script == null || _script.amount <= _appendcnt)) {
			_iconx		= _meter.x();
			_icony		= _meter.y();
			_sx			= 1.0f;
			_sy			= 1.0f;
			_icon.x((int) _iconx).y((int) _icony).scalex(_sx).scaley(_sy).path("food_icon_meter2.png");
			_script		= null;
		} else {
			// Looping pop animation: frames 0-1 reset to zero scale 10 pixels low, frames 2-39
			// grow and rise 0.35 per frame, frames 40-59 grow more and sink 0.1, then a hold.
			// After frame 80 it resets, and both scales are capped at 1.
			if (_animFrame <= 1) {
				_sx			= 0;
				_sy			= 0;
				_iconx		= _meter.x();
				_icony		= _meter.y() + 10;
			}
			else if (_animFrame < 40) {
				_sx			+= 0.6 / 36.0;
				_sy			+= 0.8 / 30.0;
				_iconx		+= 0;
				_icony		+= -0.7f / 2;
			}
			else if (_animFrame < 60) {
				_sx			+= 0.025;
				_sy			+= 0.015;
				_iconx		+= 0;
				_icony		+= 0.2f / 2;
			}
			else if (80 < _animFrame) {
				_animFrame	= 0;
			}
			
			if (1.0f < _sx) _sx = 1.0f;
			if (1.0f < _sy) _sy = 1.0f;
			
			_icon.x((int) _iconx).y((int) _icony).scalex(_sx).scaley(_sy).path("food_icon_meter1.png");
		}
		++_animFrame;
		
		// 作成中.
		if (_script != null) {
		    // 返値を設定.
			EntryInfo entry = new EntryInfo();
			entry._id = _id;
			entry._script = _script;
			{
			    // 野菜を追加.
			    // 作成時間（ms）.
			    long    ENTRY_TIME  = _script.min   * 1000L;
			    // 追加間隔.
			    final int   AMOUNT = _script.amount;
			    // pp is the spacing between items; item n is due once elapsed ≥ n·pp. With min 30
			    // and amount 3, pp is 10000 ms, so items are due at 10, 20 and 30 seconds. At most
			    // one item is emitted per call.
			    float        pp  = 1.0f * ENTRY_TIME / AMOUNT;
			    // 追加時間.
			    long    ap  = ENTRY_TIME - (long) ((_appendcnt + 1) * pp);
			    
			    if (ap < ENTRY_TIME - (realTime - _enterRealTime)) {
			    	entry	= null;
			    } else {
			    	// Once due, the counter advances even if the entry is then not returned
			    	// because this plot already has MAX_APPEND items.
			    	++_appendcnt;
			    }
			}

			if (entry != null && MAX_APPEND > _yasaicnt) {

				// The search starts at the live count mod 10 and restarts the scan whenever a live
				// item of this plot already uses that slot. Because fewer than 10 items are live,
				// a free slot always exists.
				int		diff		= _yasaicnt % MAX_APPEND;

				// 使用中でない配置番号を探す.
				{
					int k = 0;
					while (k < yasai.length) {
						final Yasai		y	= yasai[k];
						if (y.cnt() == diff && y.live() && _id == y.uneId()) {
			                ++diff;
			                diff %= MAX_APPEND;
			                k = 0;
						} else {
							++k;
						}
					}
				}
				
				if (0 <= diff && diff < MAX_APPEND) {
					// Per-slot offsets; unset entries (CX[0], CX[3]) are 0. Each offset is tripled
					// and shifted 70 left, so slot 7 lands at icon x + 119, y + 30.
					int CX[] = new int[MAX_APPEND];
					int CY[] = new int[MAX_APPEND];
					
					CX[1] = +25;
					CX[2] = +50;
					CX[4] = +25;
					CX[5] = +50;
					CX[6] = -12;
					CX[7] = +63;
					CX[8] = +38;
					CX[9] = +13;
					
					CY[0] = -20;
					CY[1] = -20;
					CY[2] = -20;
					CY[3] = +40;
					CY[4] = +40;
					CY[5] = +40;
					CY[6] = +10;
					CY[7] = +10;
					CY[8] = +10;
					CY[9] = +10;
	
					entry._cnt = diff;
					entry._x = _icon.x() + CX[diff] * 3 - 70;
					entry._y = _icon.y() + CY[diff] * 3 + 0;
					
					return entry;
				}
			}
		}
		
		// 返値なし.
		return null;
	}
	
	/**
	 * 生存判断.
	 * @return	生きていたらtrue.
	 */
	public boolean live() {
		// Busy while cooking, or while items counted at the last update are still live; enter
		// refuses a busy plot.
		if (_script != null) {
		// 料理中.
		return true;
		} else if (_yasaicnt != 0) {
		// 未納品あり.
			return true;
		}
		return false;
	}
	
	/**
	 * Refreshed only by update, so live() reflects the count from the most recent frame.
	 */
	private	int		_yasaicnt	= 0;
	/**
	 * 作成中料理ID取得.
	 * @return	IDを返す.料理中でない場合は0が返る.
	 */
	public int yasaiID() {
		if (_script != null) {
			return _script.id;
		}
		return 0;
	}
	
	/**
	 * 料理をセット.
	 * @param	script	情報.
	 */
	public void enter(final ScriptDatafood.DATA script, final long realtime) {
	// Null or a busy plot leaves the state untouched; otherwise the start time is recorded, the
	// count is reset and the meter is filled.
	if (script != null && live() == false) {
		_script = script;
		_enterRealTime = realtime;
		_appendcnt = 0;
		meterValue = 1.0f;
	}
	}
	
	/**
	 * スクリプト情報を取得.
	 */
	public ScriptDatafood.DATA script() {
		return _script;
	}
	
	/**
	 * 料理中情報ファイル読み込み.
	 * @param	context		コンテキスト.
	 */
	public void load(final Context context) {
		final SharedPreferences    PF  = _PlayerData.preferences(context);
		// Keys end with the plot number, such as "UNE_script2"; a missing or non-positive ID,
		// including the -1 written by save, loads as idle.
		int     script    = PF.getInt("UNE_script" + _id, 0);
		if (script > 0) {
			_script    = ScriptManager._food.search(script);
			_enterRealTime   = PF.getLong("UNE_enterRealTime" + _id, 0);
			_appendcnt   = PF.getInt("UNE_appendcnt" + _id, 0);
			meterValue = PF.getFloat("UNE_meterValue" + _id, 0);
		} else {
			_script			= null;
			_enterRealTime	= 0;
			_appendcnt		= 0;
			meterValue		= 0;
		}
	}

	/**
	 * 料理中情報ファイル書き込み.
	 * @param	context		コンテキスト.
	 */
	public void save(final Context context) {
		final SharedPreferences    PF  = _PlayerData.preferences(context);
		final SharedPreferences.Editor  EDIT    = PF.edit();
		if (_script != null) {
			final int   FNUMBER  = _script.id;
			EDIT.putInt("UNE_script" + _id, FNUMBER);
			EDIT.putLong("UNE_enterRealTime" + _id, _enterRealTime);
			EDIT.putInt("UNE_appendcnt" + _id, _appendcnt);
			EDIT.putFloat("UNE_meterValue" + _id, meterValue);
		} else {
		    EDIT.putInt("UNE_script" + _id, -1);
		    EDIT.putLong("UNE_enterRealTime" + _id, 0);
            EDIT.putInt("UNE_appendcnt" + _id, 0);
            EDIT.putFloat("UNE_meterValue" + _id, 0);
		}
		// commit writes synchronously; its success result is not checked.
		EDIT.commit();
	}

}
