/*
 * Shows a fixed list of help pages one at a time, with back, next and close buttons. scene_boot
 * starts the main music, stops the other tracks, and builds the background, text and buttons. Each
 * scene_update handles taps, moves _page within range, enables only the useful arrows, and redraws
 * the page text and counter. Close returns to the hutch scene.
 */
package jp.brironor.scene;

import android.content.Context;
import android.graphics.Paint;

import com.app.usagigoya.Sound;
import com.app.usagigoya.__Game;

import jp.talrolor.usagigoya.R;

import lib.system.Texture.E2dButton;
import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.core.FunctionalView;
import lib.system.core.Mes;
import lib.system.entry.Util;

/** ヘルプ */
public class Scene06Help extends _BaseScene {

	/**
	 * Page order is the reading order, and PAGE.length sets both the last index reachable with
	 * next and the total shown in the counter.
	 */
	private static final String[] PAGE = {
		"うさぎ小屋へようこそ！\n\nお店でうさぎの赤ちゃんを買って、大切に育てましょう。大人になったうさぎは出荷できます。",
		"【小屋】\n\nうさぎをタッチすると詳しい情報が見られます。\n下のバーのごはんをタッチすると小屋に落ちて、うさぎが食べに行きます。",
		"【お掃除と病気】\n\nうんちはタッチで片付けられます。放っておくと病気になるので、お店の注射で治しましょう。扇風機が動いている間は病気が進みません。",
		"【畑】\n\nタネを買って畑に植えると、時間がたつと野菜ができます。野菜をタッチで収穫するとごはんになります。\nうさぎを出荷するほど新しいタネが増えます。",
		"【出荷】\n\n満腹度・体重・姿・病気でSからEの査定評価がつき、評価が良いほど高く売れます。",
	};

	/**
	 * Always kept between 0 and PAGE.length - 1 by the checks in scene_update, so PAGE[_page]
	 * stays in bounds.
	 */
	private int _page = 0;

	private E2dCharcter _back = null;
	private Mes _mes = null;
	private Mes _pageMes = null;
	private E2dButton _l = null;
	private E2dButton _r = null;
	private E2dButton _c = null;

	public Scene06Help() {
		super();
	}

	@Override
	public void scene_boot(FunctionalView view, RenderHelper screen) {
		Sound.instance().play(R.raw.bgm_main, true);
		Sound.instance().stop(R.raw.bgm_farm);
		Sound.instance().stop(R.raw.bgm_shop);
		Sound.instance().stop(R.raw.bgm_syukka);
		Sound.instance().stop(R.raw.bgm_zukan);
		Sound.instance().stop(R.raw.run);

		_back = new E2dCharcter(screen, true);
		_back.zorder(9999).path("bg_help.png").x(0).y(0).w(640).h(1136);
		_mes = new Mes(screen, 10, 0xff422521, 30, Paint.Align.CENTER, 16, 0);
		_mes.setPos(320, 300);
		_pageMes = new Mes(screen, 10, 0xff422521, 30, Paint.Align.CENTER, 10, 0);
		_pageMes.setPos(320, 800);

		_l = new E2dButton(screen, "btn_back_highlighted.png", true, 90, 880, 10, 1.0f);
		_r = new E2dButton(screen, "btn_next_highlighted.png", true, 550, 880, 10, 1.0f);
		_c = new E2dButton(screen, "btn_close.png", true, 320, 880, 10, 1.0f);
	}

	@Override
	public void scene_destroy() {
		Util.remove(_back);
		Util.remove(_mes);
		Util.remove(_pageMes);
		Util.remove(_l);
		Util.remove(_r);
		Util.remove(_c);
	}

	@Override
	public void scene_update(FunctionalView view, RenderHelper screen, long now) {
		_l.update(now, _touch, _tx, _ty);
		_r.update(now, _touch, _tx, _ty);
		_c.update(now, _touch, _tx, _ty);

		if (_l.chkTap()) {
			_l.resetTap(1);
			// A back tap on the first page only clears the tap.
			if (0 < _page) _page--;
		}
		if (_r.chkTap()) {
			_r.resetTap(1);
			// A next tap on the last page does nothing except clear the tap.
			if (_page < PAGE.length - 1) _page++;
		}
		if (_c.chkTap()) {
			_c.resetTap(1);
			_changeScene = new Scene01Game();
		}
		// 端のページでは戻る・次へを出さない
		_l.enable(0 < _page);
		// The enable state is set after the taps are handled, so it takes effect from the next
		// frame's button update.
		_r.enable(_page < PAGE.length - 1);

		_mes.setMes(PAGE[_page]);
		// The counter is 1-based: the second of five pages shows "2/5".
		_pageMes.setMes((_page + 1) + "/" + PAGE.length);
		_mes.update(now);
		_pageMes.update(now);
	}

	@Override
	public void scene_resume(Context context) {
		super.scene_resume(context);
		if (context instanceof __Game) {
			((__Game) context).viewVisible(1, 0, false, false);
		}
	}
}
