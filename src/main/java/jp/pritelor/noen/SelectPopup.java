/*
 * Yes/no confirmation popup for a chosen food. enable(food) remembers the food, shows the
 * background, enables both buttons and builds a cost and time message; enable(null) hides
 * everything and forgets the food. update returns 1 for no, 2 for yes, or 0, and script() returns
 * the remembered food so the caller can act on a yes.
 */
package jp.pritelor.noen;

import android.graphics.Paint;

import com.app.usagigoya._PlayerData;
import com.raldabex.ScriptDatafood;

import lib.system.Texture.E2dButton;
import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.core.Mes;
import lib.system.entry.Util;

/**
 * 料理選択時の確認ポップアップ.
 */
public class SelectPopup {
	private	E2dCharcter		_back	= null;
	private	E2dButton		_l		= null;
	private	E2dButton		_r		= null;
	private	Mes				_mes	= null;
	/**
	 * Holds the food passed to enable; it is null whenever the popup is hidden.
	 */
	private ScriptDatafood.DATA	_food	= null;
	
	/**
	 * コンストラクタ.
	 */
	public SelectPopup(final RenderHelper screen) {
		_back	= new E2dCharcter(screen, false);
		_back.path("food_bg_pop.png").center(true).x(320).y(420).zorder(300);
		
		// _l is the "no" button on the left and _r the "yes" button on the right; both stay
		// disabled while the popup is hidden.
		_l		= new E2dButton(screen, "food_btn_no.png", true, 190, 550, 299, 1.0f);
		_l.enable(false);

		_r		= new E2dButton(screen, "food_btn_yes.png", true, 450, 550, 299, 1.0f);
		_r.enable(false);
		
		_mes	= new Mes(screen, 298, 0xff422521, 30, Paint.Align.CENTER, 16, 0);
		_mes.setPos(320, 450);
	}
	
	public void destroy() {
		Util.remove(_back);
		Util.remove(_l);
		Util.remove(_r);
		Util.remove(_mes);
	}
	
	/**
	 * 料理を設定して表示を切り替える. nullで非表示.
	 * @param	food	選択された食べ物.
	 */
	public void enable(final ScriptDatafood.DATA food) {
		if (food != null) {
			_food = food;
			_l.enable(true);
			_r.enable(true);
			_back.visible(true);
			
			// 表示.
			final int       FNUMBER  = food.id;
			final String   NAME = food.name;
			final String   GOLD = food.money + "";
			final String   MIN  = food.min + "";
			final _PlayerData   PLAYER = _PlayerData.instance();
			// food.id indexes the player's food state directly. The name is shown only once the
			// player has made this food, otherwise it is masked as "????". For money 5 and min 30
			// the text reads "…作成には5万円必要で30秒くらいかかります。".
			final _PlayerData.Foods     I = PLAYER._foodstate[FNUMBER];
			if(I._haveFood)
			{
	            final String MES = NAME + "作成には" + GOLD + "万円必要で" + MIN + "秒くらいかかります。";
				_mes.setMes(MES);
			}
			else
			{
                final String MES = "????作成には" + GOLD + "万円必要で" + MIN + "秒くらいかかります。";
                _mes.setMes(MES);
			}
			
		} else {
			_food = null;
			_l.enable(false);
			_r.enable(false);
			_back.visible(false);
			_mes.setMes("");
		}
	}
	
	public int update(final long interval, final int touch, final int tx, final int ty) {
		final int		RES  = 0;
		_mes.update(interval);
		
		// "No" is checked first; when it is tapped, 1 is returned before the "yes" button is
		// updated that frame.
		_l.update(interval, touch, tx, ty);
		if (_l.chkTap()) {
			_l.resetTap(2);
			return 1;
		}
		_r.update(interval, touch, tx, ty);
		if (_r.chkTap()) {
			_r.resetTap(2);
			return 2;
		}

		return RES;
	}
	
	/**
	 * 選択中の料理を取得.
	 */
	public ScriptDatafood.DATA script() {
		return _food;
	}

}
