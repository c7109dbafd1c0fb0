/*
 * Fills the top header with three labels recomputed on every update. The first is the count of
 * rabbits with _babyID of at least 1 against a capacity raised by items 10 to 12. The second is
 * _item[6], capped at 999. The third is _ptimer shown as hours, minutes and seconds.
 */
package jp.pritelor.game;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.app.usagigoya.Common;
import com.app.usagigoya._PlayerData;

import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.core.Mes;
import lib.system.entry.Util;

public class BarHeader {
	private E2dCharcter _back = null;
	private Mes _m1 = null;
	private Mes _m2 = null;
	private Mes _m3 = null;

	public BarHeader(RenderHelper screen){
		//背景
		_back = new E2dCharcter(screen,true);
		_back.path("header.png").x(0).y(0).zorder(1500+1500);
		//ラベル
		_m1 = new Mes(screen,1500+0,0xffffffff,24,Paint.Align.RIGHT,50,0,Typeface.DEFAULT_BOLD);
		_m2 = new Mes(screen,1500+0,0xffffffff,24,Paint.Align.RIGHT,50,0,Typeface.DEFAULT_BOLD);
		_m3 = new Mes(screen,1500+0,0xffffffff,24,Paint.Align.RIGHT,50,0,Typeface.DEFAULT_BOLD);
		_m1.setPos(128,28);
		_m2.setPos(320,29);
		_m3.setPos(598,28);
	}
	public void destroy(){
		Util.remove(_back);
		Util.remove(_m1);
		Util.remove(_m2);
		Util.remove(_m3);
	}
	
	public void update(long ntick){
		//--------------------------------------------------------------
		//ウサギ数
		//--------------------------------------------------------------
		{
			_PlayerData P = _PlayerData.instance();
			// The base capacity is 3; the later checks win, so a nonzero item 12 gives 6 whatever
			// items 10 and 11 hold.
			int ncnt = 3;
			ncnt = (0 != P._item[10])?4:ncnt;
			ncnt = (0 != P._item[11])?5:ncnt;
			ncnt = (0 != P._item[12])?6:ncnt;

			int cnt = 0;
			UsiHero[] usi = Common.usi();
			for(UsiHero n : usi){
				cnt = (1 <= n.usiparam()._babyID)?(cnt + 1):cnt;
			}
			_m1.setMes(cnt + "/" + ncnt);
		}
		//--------------------------------------------------------------
		//ニンジン数
		//--------------------------------------------------------------
		{
			int ncnt = _PlayerData.instance()._item[6];
			ncnt = (999 < ncnt)?999:ncnt;
			_m2.setMes("" + ncnt);
		}
		//--------------------------------------------------------------
		//時間
		//--------------------------------------------------------------
		{
			_PlayerData P = _PlayerData.instance();
			long ntime = P._ptimer;
			//下限
			if(ntime < 0){
				ntime = 0;
				P._ptimer = ntime;
			}
			// The cap is 999 hours, so the hours field can be three digits.
			ntime = (3596400000l < ntime)?3596400000l:ntime;//上限
			//
			ntime /= 1000;
			int s = (int)(ntime % 60);
			ntime = (ntime - s)/60;		//分換算
			int m = (int)(ntime % 60);
			ntime = (ntime - m)/60;		//時換算
			int h = (int)ntime;
			//
			final String ss = (s < 10)?("0" + s):("" + s);
			final String sm = (m < 10)?("0" + m):("" + m);
			final String sh = (h < 10)?("0" + h):("" + h);
			_m3.setMes(sh + "       " + sm + "   " + ss);
		}
	
		_m1.update(ntick);
		_m2.update(ntick);
		_m3.update(ntick);
	}
}
