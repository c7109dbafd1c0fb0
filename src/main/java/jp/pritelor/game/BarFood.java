/*
 * Drives a bottom bar three pages wide at 640 px each. Pages 0 and 1 hold eight food buttons, four
 * per page, and page 2 holds a sport panel. update picks the page from swipes and arrow taps,
 * eases the scroll offset _px toward page × 640, and places every element relative to it. It
 * returns the id, 1 to 8, of a tapped food that is owned and has a count of at least 1, or 0
 * otherwise. Each call also advances the sport state held in _PlayerData: time-based gauge decay,
 * HP regeneration, run presses, and level changes. updateLook separately refreshes food icons and
 * counters.
 */
package jp.pritelor.game;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.app.usagigoya.Sound;
import com.app.usagigoya._PlayerData;
import com.raldabex.ScriptDatafood;
import com.raldabex.ScriptDatasports;
import com.raldabex.ScriptManager;

import jp.talrolor.usagigoya.R;

import lib.system.Texture.E2dButton;
import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.core.Mes;
import lib.system.entry.Util;
import lib.system.entry.UtilPos;

public class BarFood {
	private E2dCharcter		_back			= null;
	private E2dButton		_leftArrow		= null;
	private E2dButton		_rightArrow		= null;
	private E2dButton[]		_foods			= null;
	private Mes[]			_foodCounters	= null;

	/**
	 * Page index kept in 0..2 by clamping on swipes and wrapping on arrows.
	 */
	private int				_page			= 0;
	private int				_lastPage		= 0;
	/**
	 * Current eased scroll offset in px; the button x values and SP_X subtract it.
	 */
	private int				_px				= 0;
	/**
	 * Horizontal drag distance since touch start; it is negative when the finger moves left.
	 */
	private float			_tpx			= 0;
	/**
	 * Touch-start x, where 0 means no drag is being tracked, so a touch starting exactly at x 0 is
	 * ignored.
	 */
	private float			_tx				= 0;
	/**
	 * Tick of the last swipe page turn; food taps are ignored for 200 ms after it.
	 */
	private long			_twait			= 0;

	//スポーツ情報
	private E2dButton		_sportL			= null;
	private E2dButton		_sportR			= null;
	private E2dCharcter		_sportC			= null;
	private Mes				_sportM1		= null;
	private Mes				_sportM2		= null;
	private E2dCharcter		_sportG5		= null;
	private E2dCharcter		_sportG4		= null;
	private E2dCharcter		_sportG3		= null;
	private E2dCharcter		_sportG2		= null;
	private E2dCharcter		_sportG1		= null;
	private E2dCharcter		_sportLabel		= null;

	//------------------------------------------------------------------
	//コンストラクタ
	//------------------------------------------------------------------
	public BarFood(RenderHelper screen){
		final int w = UtilPos.gameScreenW();
		final int h = UtilPos.gameScreenH();
		// Top of the bar, 335 px above the bottom of the game screen, shared by every element.
		final int ny = h - 335;
		_back = new E2dCharcter(screen,true);
		_back.path("food_bg_tane.png").x(0).y(ny).zorder(3000);

		_foods = new E2dButton[8];
		_foodCounters = new Mes[_foods.length];
		for(int n = 0 ; n < _foods.length ; n++){
			_foods[n] = new E2dButton(screen,"",false,0,0,2999,0.9f);
			_foodCounters[n] = new Mes(screen,2997,0xff4b230f,23,Paint.Align.CENTER,10,0.0f,Typeface.DEFAULT_BOLD);
		}
		_leftArrow	= new E2dButton(screen,"food_btn_tane_left_highlighted.png",false,0,ny,2985,1.0f);
		_rightArrow	= new E2dButton(screen,"food_btn_tane_right_highlighted.png",false,w - 45,ny,2985,1.0f);

		_sportL	= new E2dButton(screen,"btn_sports_l.png",false,50,ny + 5,2990,1.0f);
		_sportR	= new E2dButton(screen,"btn_sports_r.png",false,w - 50 - 150,ny + 5,2990,1.0f);
		_sportC	= new E2dCharcter(screen,true);
		_sportC.path("sportsinfo.png").x(0).y(ny).zorder(2999);

		_sportM1 = new Mes(screen,2975,0xffffffff,25,Paint.Align.RIGHT,9999,0f);
		_sportM2 = new Mes(screen,2975,0xffffffff,25,Paint.Align.RIGHT,9999,0f);

		_sportG5 = new E2dCharcter(screen,true);
		_sportG4 = new E2dCharcter(screen,true);
		_sportG3 = new E2dCharcter(screen,true);
		_sportG2 = new E2dCharcter(screen,true);
		_sportG1 = new E2dCharcter(screen,true);
		_sportG5.path("bar_sports_lv5.png").x(0).y(ny).zorder(2991);
		_sportG4.path("bar_sports_lv4.png").x(0).y(ny).zorder(2992);
		_sportG3.path("bar_sports_lv3.png").x(0).y(ny).zorder(2993);
		_sportG2.path("bar_sports_lv2.png").x(0).y(ny).zorder(2994);
		_sportG1.path("bar_sports_lv1.png").x(0).y(ny).zorder(2995);

		_sportLabel = new E2dCharcter(screen,true);
		_sportLabel.path("txt_sports_lv1.png").x(0).y(ny).zorder(2989).center(true);
	}
	//------------------------------------------------------------------
	//廃棄
	//------------------------------------------------------------------
	public void destroy(){
		Util.remove(_foods);
		Util.remove(_foodCounters);
		Util.remove(_leftArrow);
		Util.remove(_rightArrow);
		Util.remove(_back);

		Util.remove(_sportL);
		Util.remove(_sportR);
		Util.remove(_sportC);
		Util.remove(_sportM1);
		Util.remove(_sportM2);

		Util.remove(_sportG5);
		Util.remove(_sportG4);
		Util.remove(_sportG3);
		Util.remove(_sportG2);
		Util.remove(_sportG1);

		Util.remove(_sportLabel);
	}
	//==========================================================================
	//更新処理
	//==========================================================================
	public void updateLook(){
		int cnt = _foods.length;
		for(int n = 0 ; n < cnt ; n++){
			// Button n shows food id n + 1. The icon name is built by appending the id to a fixed
			// prefix, giving names with one digit after the prefix for ids 1 to 8.
			final int id = (n)+1;
			ScriptDatafood.DATA script = ScriptManager._food.search(id);
			if(null != script){
				_PlayerData.Foods food = _PlayerData.instance()._foodstate[id];
				if(null != food){
					E2dButton foodbtn = _foods[n];
					Mes mes = _foodCounters[n];

					if(food._haveFood){
						foodbtn.path("food_icon_0" + id + ".png");
						mes.setMes(food._foodCnt + "個");
					}else{
						foodbtn.path("food_icon_tane00_2.png");
						mes.setMes("");
					}
				}
			}
		}
	}
	public int update(long ntick,int ntouch,int tx,int ty){
		int ntap = 0;
		//======================================================================
		//ページめくり
		//======================================================================
		//背景クリックエリア
		final int y1 = _back.y();
		final int y2 = y1 + 100;
		//スワイプエリア
		if(_page < 2){
			//ページ移動-0時だけ
			if(1 == ntouch){
				if(y1 <= ty && ty <= y2){
					_tx = tx;
				}else{
					//エリア外はキャンセル
					_tx = 0.0f;
				}
			}
			if(0 != ntouch && 0.0f != _tx)_tpx = tx-_tx;
		}
		// On release, a leftward drag of at least 40 px moves to the next page, capped at 2, and a
		// rightward drag of 40 px moves back, floored at 0. The drag state is then cleared either
		// way.
		if(ntouch == 0){
			if(_tpx <= -40.0f){
				_tpx = 0.0f;
				_tx = 0.0f;
				_twait = ntick;
				if(2 < ++_page)_page = 2;
			}
			if(40.0f <= _tpx){
				_tpx = 0.0f;
				_tx = 0.0f;
				_twait = ntick;
				if(--_page < 0)_page = 0;
			}
			_tpx = 0.0f;
			_tx = 0.0f;
		}
		
		if(_lastPage != _page){
			_lastPage = _page;
		}
		// The target subtracts the live drag so the bar follows the finger; on page 1 with a -30
		// px drag the target is 670.
		int tpx = (int)(_lastPage * 640 - _tpx);
		//リニア補完
		_px = (int)(_px + (tpx - _px) * 0.5);

		//======================================================================
		//種ボタン
		//======================================================================
		int cnt = _foods.length;
		for(int i = 0 ; i < cnt ; i++){
			final int id = (i)+1;
			_PlayerData.Foods food = _PlayerData.instance()._foodstate[id];
			E2dButton foodbtn = _foods[i];
			Mes mes = _foodCounters[i];

			// Page from i/4, slot from i%4: with i = 5 and _px 0, x is 830, off screen; at _px 640
			// it is 190.
			int x = 640 * (i/4) + 60 + ((i%4) * 130) - _px;
			int y = UtilPos.gameScreenH() - 340;
			foodbtn.update(ntick, ntouch, tx, ty);
			foodbtn.enable(true);
			foodbtn.visible(true);
			foodbtn.baseX(x+2);
			foodbtn.baseY(y+10);

			if(foodbtn.chkTap()){
				foodbtn.resetTap(2);
				//タッチ判定
				if(30 <= x && x <= 600){
					//追って後にしか発動させない
					if(200 <= ntick - _twait){
						boolean test = food._haveFood && (1 <= food._foodCnt);
						ntap = test?(id):0;
					}
				}
			}
			//フード個数ラベル
			x = (int)(foodbtn.x() + foodbtn.w() * foodbtn.scalex() * 0.43f);
			y = foodbtn.y();
			mes.setPos(x, y + 100);
			mes.update(ntick);
		}

		//==========================================================================
		//矢印処理
		//==========================================================================
		_leftArrow.update(ntick,ntouch,tx,ty);
		if(_leftArrow.chkTap()){
			_leftArrow.resetTap(1);
			--_page;
			// Arrows wrap around, from 0 back to 2 and from 2 to 0, unlike the clamped swipe.
			if(_page < 0)_page = 2;
		}
		_rightArrow.update(ntick,ntouch,tx,ty);
		if(_rightArrow.chkTap()){
			_rightArrow.resetTap(1);
			++_page;
			if(2 < _page)_page = 0;
		}
		
		//==========================================================================
		//スポーツ情報
		//==========================================================================
		{
			final _PlayerData P = _PlayerData.instance();
			
			final int id = P._sportLV;
			// The result is used without a null check below, so every reachable _sportLV needs an
			// entry.
			final ScriptDatasports.DATA sports = ScriptManager._sports.search(id);
			// The panel is laid out as page 2 content and reaches x 60 when _px is 1280.
			final int SP_X = 1340 - _px;

			//走っているときもゲージを消費
			P._animalRunning = (2 == _page);

			// These flag checks run after the arrows, so they override an arrow change made in the
			// same call; _px then catches up over the next calls.
			if(2 == _page && P._sportFlg == 0){	
				P._sportFlg = 2;// ガイドの更新フラグ 
			}
			//グリーンコア移動時
			if( P._sportFlg == 1 ){   
				this._page = 2;
				P._sportFlg = 2; // ガイドの更新フラグ
			}
			
			//スポーツが終わった後
			if( P._sportFlg2 == 1 ){     
				this._page = 2;
				P._sportFlg2 = 0;
			}			
			
			//ゲージ減少とHP回復で同じ時刻を使う
			final long nreal = System.currentTimeMillis();
			//時間経過でゲージが減っていく
			{
				// Elapsed seconds since the last call, multiplied by del; with del 0.5 and 4 s the
				// gauge drops 2.
				float ptick = (float)(nreal - P._sportTimer)/1000.0f;
				P._sportTimer = nreal;
				P._sportExp -= sports.del * ptick;
				//ゲージが下がりきった
				while(P._sportExp < 0.0f){
					//レベルが二以上なら一段下げる
					if(  2 <= P._sportLV){
						P._sportLV--;
						P._sportExp += 100.0f;
					}else{
						//レベルが１ならゼロにして終了
						P._sportExp	= 0.0f;
						P._sportLV		= 1;
					}
				}
			}
			
			//スポーツHPの回復.
			{
				float ptick = (float)(nreal - P._sportHpTimer)/1000.0f;
				P._sportHpTimer = nreal;
				// HP rises by 1 every 3.6 s, so 36 s adds 10, up to 500.
				P._sportHp += ptick / 3.6f;
				int max = 500;
				if(max <= P._sportHp){
					P._sportHp = max;
				}
			}
			//移動ボタン処理
			_sportL.update(ntick,ntouch,tx,ty);
			_sportR.update(ntick,ntouch,tx,ty);
			boolean test = false;
			if(_sportL.chkTap()){
				_sportL.resetTap(0);
				test = true;
			}
			if(_sportR.chkTap()){
				_sportR.resetTap(0);
				test = true;
			}
			//SE
			if(test){
				Sound.instance().play(R.raw.btn_run,false);
				//ＨＰゲージが残っていれば
				if(1.0f <= P._sportHp){
					P._animalRunningTimer = System.currentTimeMillis();
					P._sportPower += sports.up;
					P._sportExp += sports.push;
					
					//ゲージが上がり過ぎめ処理.
					if( 100 < P._sportExp ){
						//レベルが最大であればゲージをイッパイ状態にする
						if( 5 <= P._sportLV ){
							P._sportExp	= 100.0f;
							P._sportLV	= 5;
						}else{
							// レベルを上げる
							P._sportExp = 	P._sportExp  - 100.0f;
							P._sportLV++;
						}
					}
					//ＨＰゲージを減少
					P._sportHp--;
					if(P._sportHp < 0.0f)P._sportHp = 0.0f;
				}
			}
			//走行モーション切り替え
			long ntick2 = System.currentTimeMillis();
			// The ratio eases 3% of the gap per call toward 1 within 5 s of the last press, and
			// toward 0 after that.
			if(ntick2 - P._animalRunningTimer < 5000){
				P._sportRatio += (1.0f - P._sportRatio)*0.03f;
			}else{
				P._sportRatio += (0.0f - P._sportRatio)*0.03f;
			}

			final int ny = UtilPos.gameScreenH() - 335;
			

			// Bar k fills (per − k×100)/100, clamped to 0..1. For LV3 with gauge 40, per is 340,
			// so bars 1 and 2 are full, bar 3 is at 0.4, and bars 4 and 5 are empty.
			int per = (int)(P._sportLV * 100 + P._sportExp);
			float pergreen5 =	( per	- 500 ) / 100.0f;
			float pergreen4	= 	( per	- 400 ) / 100.0f;
			float pergreen3	= 	( per	- 300 ) / 100.0f;
			float pergreen2	=	( per	- 200 ) / 100.0f;
			float pergreen1	=	( per	- 100 ) / 100.0f;
			
			if( 0 > pergreen5 ){
				pergreen5 = 0.0f;
			}
			else if( pergreen5 > 1 ){
				pergreen5 = 1.0f;
			}
			if( 0 > pergreen4 ){
				pergreen4 = 0.0f;
			}
			else if( pergreen4 > 1 ){
				pergreen4 = 1.0f;
			}
			if( 0 > pergreen3 ){
				pergreen3 = 0.0f;
			}
			else if( pergreen3 > 1 ){
				pergreen3 = 1.0f;
			}
			if( 0 > pergreen2 ){
				pergreen2 = 0.0f;
			}
			else if( pergreen2 > 1 ){
				pergreen2 = 1.0f;
			}
			if( 0 > pergreen1 ){
				pergreen1 = 0.0f;
			}
			else if( pergreen1 > 1 ){
				pergreen1 = 1.0f;
			}
			
			_sportG5.texCut(0.0f, 0.0f, pergreen5, 1.0f);
			_sportG4.texCut(0.0f, 0.0f, pergreen4, 1.0f);
			_sportG3.texCut(0.0f, 0.0f, pergreen3, 1.0f);
			_sportG2.texCut(0.0f, 0.0f, pergreen2, 1.0f);
			_sportG1.texCut(0.0f, 0.0f, pergreen1, 1.0f);

			_sportLabel.x(SP_X + 264).y(ny + 95);
			_sportLabel.path("txt_sports_lv" + P._sportLV + ".png");
			
			// スポーツ可能時を表示
			_sportLabel.visible( 0 < P._sportExp );

			// Whole minutes until HP is full, at 3.6 s per point: 200 HP gives 300 × 3.6 / 60 =
			// 18.
			int patt1 = (int)((500.0f - P._sportHp) * 3.6f / 60.0f);
			int patt3 = (int)(P._sportHp);
			
			_sportM2.setMes(patt1+"分");
			_sportM1.setMes(patt3+"/"+500);

			//ポジション
			_sportL.baseX(SP_X - 8);
			_sportR.baseX(SP_X + 378);
			_sportC.x(SP_X + 150).y(ny + 5);
			_sportG5.x(SP_X + 160).y(ny + 80);
		    _sportG4.x(SP_X + 160).y(ny + 80);
		    _sportG3.x(SP_X + 160).y(ny + 80);
		    _sportG2.x(SP_X + 160).y(ny + 80);
		    _sportG1.x(SP_X + 160).y(ny + 80);
			_sportM1.setPos(SP_X + 360,ny + 25);
			_sportM2.setPos(SP_X + 360,ny + 60);
			//更新
			_sportM1.update(ntick);
			_sportM2.update(ntick);
		}

		return ntap;
	}

}
