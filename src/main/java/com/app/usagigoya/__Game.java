/*
 * Runs the game as an Android activity: onCreate builds a GameSystem view with the ad manager and
 * splash scene, then loads player data. Each pause stops game, ads and sound, saves _PlayerData
 * and starts NotifyService; each resume stops that service, reloads the data, counts toward a
 * review prompt and restarts game and ads. callHandler moves UI work onto the main thread.
 */
package com.app.usagigoya;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import jp.brironor.scene.Scene00Splash;

import lib.system.Texture.TextureManager;
import lib.system.ad.ADmanager;
import lib.system.entry.BaseActivity;
import lib.system.entry.GameSystem;
import lib.system.entry.UtilWithConext;

public class __Game extends BaseActivity {
	private GameSystem _system = null;
	private ADmanager _ad = null;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, 640, 1136, 60, false, false);

        Sound.init();

        _ad = new ADmanager(this);
        _system = new GameSystem(this, _ad, new Scene00Splash());

    	TextureManager.instance().setTexState(true, 1.0f);


        // The load that follows is repeated by onResume, which Android calls right after onCreate.
        setContentView(_system);

        // データをロード.
        _PlayerData.instance().load(this);
    }

	@Override
	protected void onPause() {
		if (_system != null) {
			_system.pause();
		}
        if (_ad != null) {
        	_ad.pause();
        }
		Sound.instance().pause();

		_PlayerData.instance().save(this);
		wakeUpService();

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// NotifyService thus runs only between a pause and the next resume.
		shutdownService();
		Sound.instance().resume();

		_PlayerData.instance().load(this);

		askReview();

		if (_system != null) {
			_system.resume();
		}
		if(_ad != null){
			_ad.resume(this);
		}
	}

	@Override
	protected void onDestroy() {
		if (_system != null) {
			_system.destroy();
			_system = null;
		}

		if(_ad != null){
			_ad.destroy();
			_ad = null;
		}

		Sound.deinit();
		Global.destroy();

		super.onDestroy();
	}

	private void wakeUpService() {
		Intent intent = new Intent(this, NotifyService.class);
		startService(intent);
	}
	private void shutdownService() {
		Intent intent = new Intent(this, NotifyService.class);
		stopService(intent);
	}

	/**
	 * Posts to the main thread only when the static context is a __Game; otherwise the runnable is
	 * dropped without running.
	 */
	public static void callHandler(Runnable runnable) {
		Context ac = UtilWithConext.staticContext();
		if (ac instanceof __Game) {
			__Game act = (__Game) ac;
			new Handler(act.getMainLooper()).post(runnable);
		}
	}

	public void viewVisible(final int bannerAD, final int iconAD, final boolean bigAD, final boolean interStitial) {
		callHandler(new Runnable() {
			public void run() {
				_ad.update(__Game.this, bannerAD, iconAD, bigAD, interStitial);
			}
		});
	}


	private void askReview(){
		int boot_cnt = _PlayerData.instance()._boot_cnt;
		boot_cnt++;

		boolean can_ask = _PlayerData.instance()._can_ask;


		// Counts resumes, not launches: a saved _boot_cnt of 2 becomes 3 here, and the dialog then
		// shows on every resume until a button clears _can_ask. The new count is stored only at
		// the next onPause save.
		if (boot_cnt >= 3 && can_ask){

			callHandler(new Runnable() {
				public void run() {

					AlertDialog.Builder builder = new AlertDialog.Builder(__Game.this);
					builder.setMessage("今後も無料でアップデートを提供できるよう、このアプリに評価をお願いしますm(__)m");
					// With no listener this button only dismisses, leaving _can_ask true so the
					// prompt returns.
					builder.setNegativeButton("後で", null);//キャンセルボタンの処理
					builder.setNeutralButton("以後表示しない", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							_PlayerData.instance()._can_ask= false;
						}
					});
					builder.setPositiveButton("実行", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							_PlayerData.instance()._can_ask= false;
							String packName = getPackageName();
							String link = "https://play.google.com/store/apps/details?id=" + packName;
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
							startActivity(intent);
						}
					});
					AlertDialog alert = builder.create();
					alert.show();

				}
			});

		}

		_PlayerData.instance()._boot_cnt = boot_cnt;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming KEYCODE_BACK on press and release stops the back button from closing the
		// activity.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	// キーを離した時の処理
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

}
