/*
 * Holds one E2dCharcter created with false as its second argument; construction and destroy are
 * its only operations, and destroy clears the field.
 */
package jp.pritelor.game;

import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.entry.Util;

/**
 * ストーリーの段階を出すボタンの枠。小屋の画面が作って消すだけで、動かす処理はないので表示しない。
 */
public class BarStoryStepButton {
	private E2dCharcter _c = null;

	public BarStoryStepButton(RenderHelper rh) {
		_c = new E2dCharcter(rh, false);
	}

	public void destroy() {
		Util.remove(_c);
		_c = null;
	}
}
