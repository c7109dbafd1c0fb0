/*
 * Builds a single full-screen sprite whose image is chosen by a number passed to the constructor;
 * destroy removes the sprite.
 */
package jp.brironor.parts;

import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.entry.Util;
import lib.system.entry.UtilPos;

/**
 * 画面いっぱいの背景。0-3は小屋(拡張の段階)、11は畑。
 */
public class Background {
	private E2dCharcter _back = null;

	public Background(RenderHelper rh, int n) {
		String path;
		switch (n) {
		case 1:  path = "bg_room1.png"; break;
		case 2:  path = "bg_room2.png"; break;
		case 3:  path = "bg_room3.png"; break;
		case 11: path = "bg_farm.png"; break;
		// Any other n, including 0 and negative values, falls back to the first room image.
		default: path = "bg_room0.png"; break;
		}
		_back = new E2dCharcter(rh, true);
		// 一番奥に描く
		_back.path(path).x(0).y(0).w(UtilPos.gameScreenW()).h(UtilPos.gameScreenH()).zorder(9999);
	}

	public void destroy() {
		Util.remove(_back);
		_back = null;
	}
}
