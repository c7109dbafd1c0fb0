/*
 * Plays the game's music and sound effects from one shared instance that maps raw resource ids to
 * AudioMusicClip objects. init loads every clip and deinit releases them. play plays only when the
 * master volume is above 0 and remembers the last music track. pause stops every clip but keeps
 * that track, so resume can start it again; stop forgets the track when that same id is stopped.
 */
package com.app.usagigoya;

import android.util.SparseArray;

import jp.talrolor.usagigoya.R;

import lib.system.audio.AudioMusicClip;

public class Sound {

	/**
	 * Built eagerly but empty; until init runs, play finds no clip and does nothing.
	 */
	private static Sound _instance = new Sound();
	
	private final SparseArray<AudioMusicClip> _sound = new SparseArray<AudioMusicClip>();
	/**
	 * -1 means there is no music track for resume to restart.
	 */
	private int _lastBGM = -1;
	
	public static void init(){
		_instance.create();
	}
	
	public static void deinit(){
		_instance.destroy();
	}
	
	public static Sound instance(){
		return _instance;
	}
	
	private void create(){
		// Each clip is keyed by its own raw id, so play(R.raw.se_btn, false) finds it by that id
		// directly.
		_sound.append(R.raw.bgm_farm	,new AudioMusicClip(R.raw.bgm_farm));
		_sound.append(R.raw.bgm_main	,new AudioMusicClip(R.raw.bgm_main));
		_sound.append(R.raw.bgm_shop	,new AudioMusicClip(R.raw.bgm_shop));
		_sound.append(R.raw.bgm_syukka	,new AudioMusicClip(R.raw.bgm_syukka));
		_sound.append(R.raw.bgm_zukan	,new AudioMusicClip(R.raw.bgm_zukan));
		_sound.append(R.raw.se_angry	,new AudioMusicClip(R.raw.se_angry));
		_sound.append(R.raw.se_btn		,new AudioMusicClip(R.raw.se_btn));
		_sound.append(R.raw.se_btn_food	,new AudioMusicClip(R.raw.se_btn_food));
		_sound.append(R.raw.se_buy		,new AudioMusicClip(R.raw.se_buy));
		_sound.append(R.raw.se_coin		,new AudioMusicClip(R.raw.se_coin));
		_sound.append(R.raw.se_crop		,new AudioMusicClip(R.raw.se_crop));
		_sound.append(R.raw.se_eat		,new AudioMusicClip(R.raw.se_eat));
		_sound.append(R.raw.se_fall		,new AudioMusicClip(R.raw.se_fall));
		_sound.append(R.raw.se_good		,new AudioMusicClip(R.raw.se_good));
		_sound.append(R.raw.se_grow		,new AudioMusicClip(R.raw.se_grow));
		_sound.append(R.raw.se_happy	,new AudioMusicClip(R.raw.se_happy));
		_sound.append(R.raw.se_medicine	,new AudioMusicClip(R.raw.se_medicine));
		_sound.append(R.raw.se_popup	,new AudioMusicClip(R.raw.se_popup));
		_sound.append(R.raw.se_popup1	,new AudioMusicClip(R.raw.se_popup1));
		_sound.append(R.raw.se_popup2	,new AudioMusicClip(R.raw.se_popup2));
		_sound.append(R.raw.se_pull		,new AudioMusicClip(R.raw.se_pull));
		_sound.append(R.raw.se_sold		,new AudioMusicClip(R.raw.se_sold));
		_sound.append(R.raw.se_unchi	,new AudioMusicClip(R.raw.se_unchi));
		_sound.append(R.raw.btn_run		,new AudioMusicClip(R.raw.btn_run));
		_sound.append(R.raw.run			,new AudioMusicClip(R.raw.run));
	}
	
	private void destroy(){
		// Releases every clip, then clears the map, so a second deinit finds nothing to release.
		int size = _sound.size();
		for(int i=0;i<size;i++){
			int key = _sound.keyAt(i);
			AudioMusicClip clip = _sound.get(key);
			if(clip != null){
				clip.destroy();
			}
		}
		_sound.clear();
	}
	
	/**
	 * Leaves _lastBGM as it is, so a following resume restarts the last music track.
	 */
	public void pause(){
		int size = _sound.size();
		for(int i=0;i<size;i++){
			int key = _sound.keyAt(i);
			AudioMusicClip clip = _sound.get(key);
			if(clip != null){
				clip.stop();
			}
		}
	}
	
	public void resume(){
		if(-1 != _lastBGM){
			// Goes through play, so nothing restarts while the master volume is 0 or below.
			play(_lastBGM, true);
		}
	}
	
	public void play(int resid,boolean bgm){
		// At volume 0 or below nothing plays and _lastBGM is not updated.
		int vol = _PlayerData.instance()._master_vol;
		if(vol > 0){
			AudioMusicClip clip = _sound.get(resid);
			if(clip != null){
				// Only music calls set _lastBGM; sound effects never change what resume restarts.
				if(bgm){
					_lastBGM = resid;
				}
				clip.play(vol, 100, bgm);
			}
		}
	}
	
	public void stop(int resid){
		AudioMusicClip clip = _sound.get(resid);
		if(clip != null){
			clip.stop();
			// Stopping the remembered track clears it so resume will not restart it; stopping
			// another id leaves it set.
			if(_lastBGM == resid){
				_lastBGM = -1;
			}
		}
	}
}
