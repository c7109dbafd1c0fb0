/*
 * Keeps ten UsiHero slots and sixty UsiParam history slots in static arrays, which are loaded from
 * and saved to storage through a Context. load creates any slot that is still null before loading
 * it. save does no null checks, so it needs load to have run first.
 */
package com.app.usagigoya;

import android.content.Context;

import jp.pritelor.game.UsiHero;
import jp.pritelor.game.UsiParam;

public class Common {

	private static UsiHero[] _hero = new UsiHero[10];
	
	private static UsiParam[] _rireki = new UsiParam[60];
	
	public static void load(Context ctx){
		int size = _hero.length;
		for(int i=0;i<size;i++){
			if(_hero[i] == null){
				_hero[i] = new UsiHero();
			}
			_hero[i].load(ctx, i);
		}
		
		size = _rireki.length;
		for(int i=0;i<size;i++){
			if(_rireki[i] == null){
				_rireki[i] = new UsiParam();
			}
			// Each history entry is stored under the "_rireki" key together with its index.
			_rireki[i].load("_rireki", ctx, i);
		}
	}
	
	public static void save(Context ctx){
		int size = _hero.length;
		for(int i=0;i<size;i++){
			_hero[i].save(ctx, i);
		}
		
		size = _rireki.length;
		for(int i=0;i<size;i++){
			_rireki[i].save("_rireki", ctx, i);
		}
	}
	
	/**
	 * Returns the live array itself, so changes made by callers reach the next save.
	 */
	public static UsiHero[] usi(){
		return _hero;
	}
	
	public static UsiParam[] rireki(){
		return _rireki;
	}
}
