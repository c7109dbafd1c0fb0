/*
 * Modal error popup made of a background, a close button and a message. enable with a negative
 * code shows it with the matching text, and enable(0) hides it and clears the text. update must
 * run each frame so the message and button animate; it reports a close tap as 1 and does not hide
 * the popup itself.
 */
package jp.pritelor.noen;

import android.graphics.Paint;

import lib.system.Texture.E2dButton;
import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.core.Mes;
import lib.system.entry.Util;

/**
 * エラー表示用ポップアップ.
 */
public class ErrorPopup {
	private	E2dCharcter		_back	= null;
	private	E2dButton		_button	= null;
	private	Mes				_mes	= null;
	
	/**
	 * コンストラクタ.
	 */
	public ErrorPopup(final RenderHelper screen) {
		_back	= new E2dCharcter(screen, false);
		_back.path("food_bg_pop.png").center(true).x(320).y(420).zorder(300);
		
		// The button stays disabled until enable is called with a nonzero code, so a hidden popup
		// does not react to taps.
		_button	= new E2dButton(screen, "btn_close.png", true, 320, 550, 299, 1.0f);
		_button.enable(false);
		_mes	= new Mes(screen, 298, 0xff422521, 30, Paint.Align.CENTER, 16, 0);
		_mes.setPos(320, 450);
	}
	
	public void destroy() {
		Util.remove(_back);
		Util.remove(_button);
		Util.remove(_mes);
	}
	
	/**
	 * エラータイプ別に表示.
	 * @param	errType	エラータイプ.
	 */
	public void enable(final int errType) {
		// Any nonzero code shows the popup, but only -1 to -4 set text; another code keeps
		// whatever message was last set.
		if (errType != 0) {
			_button.enable(true);
			_back.visible(true);
			
			// 表示.
			if (-1 == errType) {
				_mes.setMes("まだこのごはんは作れません。");
			}
			if (-2 == errType) {
				_mes.setMes("このごはんは別の畑で作成中です。");
			}
			if (-3 == errType) {
				_mes.setMes("使用できる畑がありません。");
			}
			if (-4 == errType) {
				_mes.setMes("お金が足りません。");
			}
		} else {
			_button.enable(false);
			_back.visible(false);
			_mes.setMes("");
		}
	}
	
	public int update(final long interval, final int touch, final int tx, final int ty) {
		final int		RES  = 0;
		_mes.update(interval);

		// Returns 1 on the frame the close button is tapped, otherwise 0.
		_button.update(interval, touch, tx, ty);
		if (_button.chkTap()) {
			_button.resetTap(2);
			return 1;
		}

		return RES;
	}
	
}
