/*
 * Runs a background service that checks the player's ten creatures once per timer tick and posts a
 * status notification when something needs attention. onStartCommand builds the script data, loads
 * each UsiHero, creates the ShitYogore tracker, reads _ptimer and starts the shared timer once.
 * Each tick updates hunger, droppings, sickness and growth, counts the results and chooses one
 * message, notifying only when that message changes. onDestroy cancels the timer, releases the
 * helpers and removes the notification. All three paths lock on sync.
 */
package com.app.usagigoya;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.raldabex.ScriptDatababy;
import com.raldabex.ScriptDatachara;
import com.raldabex.ScriptDatatime;

import java.util.Timer;
import java.util.TimerTask;

import jp.talrolor.usagigoya.R;
import jp.pritelor.game.ShitYogore;
import jp.pritelor.game.UsiHero;
import jp.pritelor.game.UsiParam;

import lib.system.Texture.RenderHelper;
import lib.system.entry.UtilWithConext;

public class NotifyService extends Service {
	
	/**
	 * Static, so one timer is shared across service instances; it is created only while null and
	 * is cleared by onDestroy.
	 */
	private static Timer _timer = null;
	
	/**
	 * Lock shared by onStartCommand, onDestroy and the timer task, so a tick never sees fields
	 * that are half built or already released.
	 */
	private final Object sync = new Object();
	
	public ScriptDatachara _chara = null;
	public ScriptDatababy _baby = null;
	public ScriptDatatime _time = null;
	private final UsiHero[] _hero = new UsiHero[10];
	private RenderHelper _rh = null;
	private ShitYogore _shit = null;
	/**
	 * Read from the "_ptimer" preference; only whether it is above 0 is used, as the last argument
	 * to updateByouki.
	 */
	private long _ptimer = 0;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStart(intent, startId);
		
		synchronized (sync) {
			_rh = new RenderHelper();
			UtilWithConext.setStaticContext(this);
			
			_chara = new ScriptDatachara();
			_baby = new ScriptDatababy();
			_time = new ScriptDatatime();
			
			// Every start reloads all ten heroes from storage, so later ticks work from the latest
			// saved state.
			for(int i=0;i<_hero.length;i++){
				UsiHero hero = new UsiHero();
				hero.load(this, i);
				_hero[i] = hero;
			}
			
			_shit = new ShitYogore(_rh);
			
			SharedPreferences pref = _PlayerData.preferences(this);
			if(pref != null){
				_ptimer = pref.getLong("_ptimer", 0);
			}
			
			// Repeated starts keep the running timer instead of scheduling a second one.
			if(_timer == null){
				_timer = new Timer();
				// The first tick runs at once, then one runs every _DEFINE.MINTIME (one minute).
				_timer.schedule(_task, 0, _DEFINE.MINTIME);
			}
			
			super.onStartCommand(intent, flags, startId);
			
			// START_STICKY asks the system to recreate the service after it has been killed.
			return START_STICKY;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		synchronized (sync) {
			if(_timer != null){
				_timer.cancel();
				_timer = null;
			}
			
			if(_shit != null){
				_shit.destroy();
				_shit = null;
			}
			
			if(_rh != null){
				_rh.destroy();
				_rh = null;
			}
			
			final String appName = getString(R.string.app_name);
			NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			// Uses the same tag (the app name) and id 1 as the task, so it removes that
			// notification.
			notificationManager.cancel(appName,1);
		}
	}
	
	private final TimerTask _task = new TimerTask() {
		
		// now adds up the wall-clock time between ticks, and the first tick adds 0; for example,
		// ticks at 1000 and 61000 leave now at 60000.
		private long lastRealTime = 0;
		private long now = 0;
		private String _last = "";
		
    	@Override
    	public void run() {
    		synchronized(sync){
    			final long realTime = System.currentTimeMillis();
    			
    			if(0 == lastRealTime){
    				lastRealTime = realTime;
    			}
    			
    			now += realTime - lastRealTime;
    			lastRealTime = realTime;
    			
    			int ucnt = 0;
    			int scnt = 0;
    			int hcnt = 0;
    			// endcnt keeps the value from the last check that matched in loop order, across
    			// all heroes, so a later hero can overwrite an earlier hero's value.
    			int endcnt = 0;
    			String outname = "";
    			for(int i=0;i<_hero.length;i++){
    				final UsiHero hero = _hero[i];
    				if(hero == null){
    					continue;
    				}
    				
    				final UsiParam param = hero.usiparam();
    				// Slots with no param or with _babyID 0 are skipped and do not count toward
    				// ucnt.
    				if(param == null || param._babyID == 0){
    					continue;
    				}
    				
    				// Captured before updateGrowth, so a change from 0 to 1 or 2 during this tick
    				// can be caught below.
    				int growth = param._growth;
    				
    				ScriptDatachara.DATA charadata = null;
    				if(_chara != null){
    					charadata = _chara.search(param._growthID);
    				}
    				
    				if(charadata != null){
    					// The updates need chara data, _time and _shit; the counts below still run
    					// without them.
    					if(_time != null && _shit != null){
	    					hero.updateOnaka(_time.search("hungry"), realTime, now);
	    					hero.updateShit(_time.search("unchi"), charadata, realTime, _shit, i);
	    					hero.updateByouki(_time.search("byouki"), charadata, realTime, _shit, i, now, 0 < _ptimer);
	    					hero.updateGrowth(_chara, _baby, realTime, null);
    					}
    				}
    				
    				ucnt++;
    				scnt += _shit.shitCnt(i);
    				
    				if(param._onaka <= 0){
    					hcnt++;
    				}
    				
    				// 15 minutes before two days of life have passed
    				if((1 == param._growth || 2 == param._growth) && 1000*60*60*24*2 - 1000*60*15 < realTime - param._liveTime){
    					// The threshold is 172,800,000 - 900,000 = 171,900,000 ms since _liveTime.
    					endcnt = 1;
    				}
    				
    				// 15 minutes before one day of sickness has passed
    				if((1 == param._growth || 2 == param._growth) && 0 != param._byokiTime2 && 1000*60*60*24*1 - 1000*60*15 < realTime - param._byokiTime2){
    					// The threshold is 86,400,000 - 900,000 = 85,500,000 ms since _byokiTime2,
    					// and a _byokiTime2 of 0 is skipped.
    					endcnt = 2;
    				}
    				
    				if(growth == 0 && (1 == param._growth || 2 == param._growth)){
    					endcnt = 3;
						// The name comes from the growth ID the hero holds after this tick's
						// updateGrowth.
						outname = _chara.search(param._growthID).name;
    				}
    			}
    			
    			// Each later check overwrites the message, so the endcnt messages win over "all
    			// hungry", and that wins over the droppings one; for example, 3 heroes with 15
    			// droppings give MES1, which becomes MES2 if all three have _onaka at 0 or below.
    			String message = "";
    			if(0 != ucnt){
    				if(ucnt*5 <= scnt){
    					message = _DEFINE.SERVICE_MES1;
    				}
    				
    				if(ucnt == hcnt){
    					message = _DEFINE.SERVICE_MES2;
    				}
    				
    				if(1 == endcnt){
    					message = _DEFINE.SERVICE_MES3;
    				}
    				
    				if(2 == endcnt){
    					message = _DEFINE.SERVICE_MES4;
    				}
    				
    				if(3 == endcnt){
    					message = _DEFINE.SERVICE_MES5_1 + outname + _DEFINE.SERVICE_MES5_2;
    				}
    			}
    			
    			// An empty message leaves _last unchanged, so a message that goes away and comes
    			// back is not posted again until a different message has been shown.
    			if(!message.equals("") && !message.equals(_last)){
	    			_last = message;
	    			Intent intent = new Intent(getApplicationContext(), __Game.class);
	    			// Tapping the notification opens the __Game activity.
	    			PendingIntent pendingIntent = PendingIntent.getActivity(NotifyService.this, 0, intent, 0);
	        		Notification notification = new Notification.Builder(getApplicationContext())
	        			.setSmallIcon(R.drawable.icon).setTicker(message)
	        			.setContentTitle(getString(R.string.app_name)).setContentText(message)
	        			.setContentIntent(pendingIntent).build();
	    			final String appName = getString(R.string.app_name);
	    			NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	    			// The fixed tag and id 1 mean each new message replaces the previous
	    			// notification.
	    			notificationManager.notify(appName, 1, notification);
    			}
    		}
    	}
    };
}
