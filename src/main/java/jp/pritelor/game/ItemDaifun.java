/*
 * Shows the big pile sprite, which starts hidden. Each update shows it only when at least one slot
 * holds a rabbit and the droppings summed over every slot reach five per occupied rabbit.
 */
package jp.pritelor.game;

import com.app.usagigoya.Common;

import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.entry.Util;

/**
 * 小屋が汚れている間(うさぎ一匹あたり5個以上のうんち、お知らせと同じ基準)に出る大きなうんちの山。
 */
public class ItemDaifun {
	private E2dCharcter _c = null;

	public ItemDaifun(RenderHelper rh) {
		_c = new E2dCharcter(rh, false);
		_c.path("daifun.png").center(true).x(320).y(620).zorder(8800);
	}

	public void destroy() {
		Util.remove(_c);
		_c = null;
	}

	public void update(long now, ShitYogore shit) {
		int ucnt = 0;
		int scnt = 0;
		UsiHero[] usi = Common.usi();
		for (int i = 0; i < usi.length; i++) {
			scnt += shit.shitCnt(i);
			if (null != usi[i] && 1 <= usi[i].usiparam()._babyID) ucnt++;
		}
		// With 2 rabbits, 10 droppings shows the pile and 9 hides it. The 0 < ucnt guard keeps it
		// hidden with no rabbits, even with no droppings.
		_c.visible(0 < ucnt && ucnt * 5 <= scnt);
	}
}
