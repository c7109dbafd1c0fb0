/*
 * Runs the farm screen. On boot it switches the music to the farm track and counts history entries
 * with a nonzero _babyID. It unlocks each food seed whose open threshold is at or below that
 * count, then builds every UI part, including four Une plots and a pool of 50 Yasai. Each
 * scene_update refreshes the seed bar, runs the popups, reads seed taps only while no selection is
 * pending, advances the plots and Yasai, and lets the tab bar request the next scene. scene_pause
 * saves plots, Yasai and player data, and scene_resume loads plots and Yasai back in the same
 * order.
 */
package jp.brironor.scene;

import android.content.Context;

import com.app.usagigoya.Common;
import com.app.usagigoya.Sound;
import com.app.usagigoya._PlayerData;
import com.app.usagigoya.__Game;
import com.raldabex.ScriptDatafood;
import com.raldabex.ScriptManager;

import jp.talrolor.usagigoya.R;
import jp.brironor.parts.Background;
import jp.brironor.parts.BarTab;
import jp.pritelor.game.UsiParam;
import jp.pritelor.noen.BarTane;
import jp.pritelor.noen.EntryInfo;
import jp.pritelor.noen.ErrorPopup;
import jp.pritelor.noen.SelectPopup;
import jp.pritelor.noen.Une;
import jp.pritelor.noen.ViewPoint;
import jp.pritelor.noen.Yasai;

import lib.system.Texture.RenderHelper;
import lib.system.core.FunctionalView;
import lib.system.view.Iscene;

//ハタケ
public class Scene07Hatake extends _BaseScene {
	private Background		_back		= null;
	private BarTane			_tane		= null;
	private BarTab			_tab		= null;
	private ViewPoint		_point		= null;
	/**
	 * Exactly four slots, built with indexes 0 to 3; scene_destroy releases the elements by fixed
	 * index, so changing the count means changing both places.
	 */
	private Une[]			_une		= null;		//ウネ
	/**
	 * Fixed pool reused across harvests: a slot whose live() is false takes the next EntryInfo,
	 * and the array index is also the save and load key.
	 */
	private Yasai[]			_yasai		= null;		//やさい
	private ErrorPopup 		_popupError = null;
	private SelectPopup 	_popupSelect= null;
	
	public Scene07Hatake(){
	}

	@Override
	public void scene_boot(FunctionalView activity,RenderHelper screen){
		//======================================================================
		//音
		//======================================================================
		Sound.instance().stop(R.raw.bgm_main);
		Sound.instance().play(R.raw.bgm_farm,true);
		Sound.instance().stop(R.raw.bgm_shop);
		Sound.instance().stop(R.raw.bgm_syukka);
		Sound.instance().stop(R.raw.bgm_zukan);
		Sound.instance().stop(R.raw.run);

		//======================================================================
		//PlayerData
		//======================================================================
		_PlayerData P = _PlayerData.instance();
		
		//ウサギ数
		int ncnt = 0;
		UsiParam[] rireki = Common.rireki();
		for(UsiParam n : rireki){
			// Only entries with a nonzero _babyID count; for example five history entries, three
			// of them nonzero, give allusi 3.
			ncnt += (0 != n._babyID)?1:0;
		}
		final int allusi = ncnt;

		//------------------------------------------------------------------
		//タネ開示
		//------------------------------------------------------------------
		{
			int cnt = ScriptManager._food.size();
			for(int n = 0 ; n < cnt ; n++){
				final ScriptDatafood.DATA food = ScriptManager._food.get(n);
				final int id = food.id;
				// Unlocking is sticky: OR-ing with the stored flag means a later lower count never
				// re-locks a seed. With open 2 and allusi 3 the seed unlocks; _foodstate must have
				// a slot for every food id.
				boolean test = food.open <= allusi;
				_PlayerData.Foods f = P._foodstate[id];
				f._haveTane = test || f._haveTane;
			}
		}
		//======================================================================
		//部品作成
		//======================================================================
		//背景
		_back = new Background(screen,11);
		//下メニュー
		_tab = new BarTab(screen,2);
		//タネ
		_tane = new BarTane(screen);
		//ハテナ
		_point = new ViewPoint(screen);
		//ウネ
		_une = new Une[4];
		_une[0] = new Une(screen,0);
		_une[1] = new Une(screen,1);
		_une[2] = new Une(screen,2);
		_une[3] = new Une(screen,3);
		//エラーポップアップ
		_popupError = new ErrorPopup(screen);
		//タネ選択ポップアップ
		_popupSelect = new SelectPopup(screen);
		//やさい
		_yasai = new Yasai[50];
		// Every slot is filled up front, so later loops over _yasai never meet a null element.
		for(int n = 0 ; n < _yasai.length ; n++){
			_yasai[n] = new Yasai(screen);
		}
	}
	@Override
	public void scene_destroy(){
		// Each part is null-checked and then cleared, so a second call to scene_destroy does
		// nothing.
		if(null != _back){
			_back.destroy();
			_back = null;
		}
		if(null != _tab){
			_tab.destroy();
			_tab = null;
		}
		if(null != _tane){
			_tane.destroy();
			_tane = null;
		}
		if(null != _point){
			_point.destroy();
			_point = null;
		}
		if(null != _une){
			_une[0].destroy();
			_une[1].destroy();
			_une[2].destroy();
			_une[3].destroy();
			_une = null;
		}
		if(null != _popupError){
			_popupError.destroy();
			_popupError = null;
		}
		if(null != _popupSelect){
			_popupSelect.destroy();
			_popupSelect = null;
		}
		if(null != _yasai){
			for(Yasai n : _yasai){
				n.destroy();
			}
			_yasai = null;
		}
	}

	//==========================================================================
	//エラーポップアップ
	//==========================================================================
	private void popupRun(final long ntick,final long now){
		int ntest = 0;
		//クローズ
		ntest = _popupError.update(now,_touch,_tx,_ty);
		// Any nonzero result from the error popup closes it.
		if(0 != ntest)_popupError.enable(0);
		//決定
		ntest = _popupSelect.update(now,_touch,_tx,_ty);
		// Result 2 confirms the purchase; gold is checked again here because it may have changed
		// since the popup opened. If gold is short, the popup just closes without charging.
		if(2 == ntest){
			ScriptDatafood.DATA script = _popupSelect.script();
			if(null != script){
				_PlayerData P = _PlayerData.instance();
				if(script.money <= P._gold){
					//タネ購入
					P._gold -= script.money;
					//ウネに投入
					for(Une n : _une){
						if(!n.live()){
							n.enter(script,ntick);
							break;
						}
					}
				}
			}
			// Closing with null matters because scene_update compares script() with null to decide
			// whether seed taps are read.
			_popupSelect.enable(null);
		}
		//キャンセル
		if(1 == ntest){
			_popupSelect.enable(null);
		}
	}
	
	//==========================================================================
	//タネのタップ
	//==========================================================================
	private void taneTap(final long ntick,final long now){
		// A result of -1 shows error -1, and a positive result is a food id; zero and other values
		// do nothing.
		int ntane = _tane.update(now,_touch,_tx,_ty);
		//マイナス時はエラー
		if(-1 == ntane){
			_popupError.enable(-1);
		}
		if(ntane > 0){
			boolean test = true;
			//空きウネチェック
			if(test){
				int live = 0;
				for(Une n : _une){
					if(n.live())live++;
				}
				if(_une.length <= live){
					_popupError.enable(-3);
					test = false;
				}
			}
			//同じ栽培品禁止
			if(test){
				for(Une n : _une){
					if(ntane == n.yasaiID()){
						_popupError.enable(-2);
						test = false;
						break;
					}
				}
			}
			//所持金
			if(test){
				_PlayerData P = _PlayerData.instance();
				ScriptDatafood.DATA script = ScriptManager._food.search(ntane);
				// If the id has no script, the price check is skipped.
				if(null != script){
					if(P._gold < script.money){
						_popupError.enable(-4);
						test = false;
					}
				}
			}
			//タネ投入
			if(test){
				for(Une n : _une){
					if(!n.live()){
						ScriptDatafood.DATA script = ScriptManager._food.search(ntane);
						_popupSelect.enable(script);
						break;
					}
				}
			}
		}
	}
	
	//==========================================================================
	//ウネの動作
	//==========================================================================
	private void uneRun(final long ntick,final long now){
		for(Une n : _une){
			// A plot hands back an EntryInfo for a new Yasai; if all 50 slots are live, that info
			// is dropped.
			EntryInfo info = n.update(ntick,now,_yasai);
			if(null != info){
				//空いているやさいに投入
				for(Yasai v : _yasai){
					if(!v.live()){
						v.append(info);
						break;
					}
				}
			}
		}
	}
	
	//==========================================================================
	//やさいの動作
	//==========================================================================
	private void yasaiRun(final long now){
		for(Yasai n : _yasai){
			n.update(now,_touch,_tx,_ty);
		}
	}
	
	@Override
	public void scene_update(FunctionalView activity,RenderHelper screen,long now){
		// Wall-clock ticks drive plot timing, while now, the frame time, drives animation and
		// input.
		final long ntick = System.currentTimeMillis();
		//タネ(ロック状態)
		_tane.updateLook(_une);
		//ハテナ
		_point.update(now,_PlayerData.instance()._gold);
		//ポップアップ
		popupRun(ntick,now);
		//タネタップ
		if(null == _popupSelect.script()){
			taneTap(ntick,now);
		}
		//ウネの動作
		uneRun(ntick,now);
		//野菜の動作
		yasaiRun(now);
		//タブ押
		Iscene next = _tab.update(now,_touch,_tx,_ty);
		if(null != next){
			_changeScene = next;
		}
	}

	//==========================================================================
	//------------------------------------------------------------------
	//終了
	//------------------------------------------------------------------
	@Override
	public void scene_pause(Context parent){
		super.scene_pause(parent);
		// Saving happens only under a __Game context; each Yasai is saved under its index i, which
		// scene_resume relies on.
		if(parent instanceof __Game){
			__Game game = (__Game)parent;
			//ウネセーブ
			for(Une n : _une){
				n.save(game);
			}
			//野菜セーブ
			for(int i = 0 ; i < _yasai.length ; i++){
				_yasai[i].save(game, i);
			}
			//プレイヤーセーブ
			_PlayerData.instance().save(game);
		}
	}
	//------------------------------------------------------------------
	//開始
	//------------------------------------------------------------------
	@Override
	public void scene_resume(Context parent){
		super.scene_resume(parent);
		// Loading runs for any Context; only the view setup needs a __Game.
		if(parent instanceof __Game){
			__Game game = (__Game)parent;
			//ビュー表示設定
			game.viewVisible(1,5,false,true);
		}
		//ウネロード
		for(Une n : _une){
			n.load(parent);
		}
		//野菜ロード
		for(int i = 0 ; i < _yasai.length ; i++){
			_yasai[i].load(parent,i);
		}
	}

}
