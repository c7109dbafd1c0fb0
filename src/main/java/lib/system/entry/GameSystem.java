/*
 * Runs the frame loop. While running, a main-thread Handler reposts one Runnable every 1000/fps
 * ms. Each tick copies the touch state into the current scene, advances the scene, performs any
 * scene switch it asked for, and invalidates the view. onTouchEvent only latches touches into
 * fields, and the next step consumes them. resume boots the first scene and starts the loop, pause
 * stops it, and destroy tears down the scene and all render items.
 */
package lib.system.entry;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import lib.system.Texture.RenderHelper;
import lib.system.ad.ADmanager;
import lib.system.core.FunctionalView;
import lib.system.view.Iscene;

/**
 * ゲームの表示 View (setContentView する). FunctionalView の上に広告レイヤーを重ね,
 * メインスレッドの Handler で 1000/fps ms ごとにフレームを回す.
 * 1 フレーム: 触れ具合をシーンに入れる -> scene_update -> _changeScene があれば切り替え -> 再描画.
 * 切り替え: 旧 scene_pause(activity), scene_destroy(); 新 scene_boot(view, rh), scene_resume(activity).
 * 最初のシーンは最初の resume() で起動する.
 */
@SuppressLint("ViewConstructor")
public class GameSystem extends FrameLayout
{
	private final Activity _activity;
	private final ADmanager _ad;
	private final RenderHelper _rh = new RenderHelper();
	private final FunctionalView _view;
	private final Handler _handler = new Handler(Looper.getMainLooper());

	private Iscene _first;
	private Iscene _scene = null;
	private long _frames = 0;
	private boolean _running = false;

	// 触れ具合 (ゲーム座標). _down: 前のフレームの後に押された
	private boolean _down = false;
	private boolean _pressing = false;
	private int _tx = 0;
	private int _ty = 0;

	private final Runnable _frame = new Runnable()
	{
		public void run()
		{
			// A tick that was already queued when pause ran exits here. The check after step keeps
			// the loop from reposting if running was cleared during the step.
			if (!_running) return;
			step();
			// This is integer division: at 60 fps the delay is 16 ms, so frames come slightly
			// faster than fps.
			if (_running) _handler.postDelayed(this, 1000 / BaseActivity.fps());
		}
	};

	public GameSystem(Activity activity, ADmanager ad, Iscene first)
	{
		super(activity);
		_activity = activity;
		_ad = ad;
		_first = first;
		_view = new FunctionalView(activity, _rh);
		addView(_view, new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		if (_ad != null) addView(_ad);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		UtilPos.screen(w, h);
	}

	/** 広告の子 View が受けなかった触れをゲーム座標にして覚える (先頭の指だけ). */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// This undoes the draw transform: pixel minus offset, divided by scale. For example,
		// offset 40, scale 1.5 and x 190 give game x 100.
		_tx = (int)((event.getX() - UtilPos.ox()) / UtilPos.rg());
		_ty = (int)((event.getY() - UtilPos.oy()) / UtilPos.rg());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			_down = true;
			_pressing = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			_pressing = false;
			break;
		default:
			break;
		}
		// Returning true claims the gesture, so the later MOVE and UP events also come here.
		return true;
	}

	private void step()
	{
		Iscene scene = _scene;
		if (scene == null) return;

		int touch = 0;
		// A press shows as 1 for exactly one frame, even if the finger was lifted before that
		// frame, so a very short tap is not lost. After that it shows as 2 while still held.
		if (_down) {
			touch = 1;
			_down = false;
		} else if (_pressing) {
			touch = 2;
		}
		scene._touch = touch;
		scene._tx = _tx;
		scene._ty = _ty;

		// Scene time is counted in frames, not clock time. It restarts at 0 on each boot and does
		// not advance while paused. At 60 fps, frame 30 gives 500 ms.
		long now = _frames * 1000L / BaseActivity.fps();
		_frames++;
		scene.scene_update(_view, _rh, now);

		Iscene next = scene._changeScene;
		if (next != null) {
			scene._changeScene = null;
			// Switch order: the old scene pauses and is destroyed, every render item is dropped,
			// then the new scene boots and resumes.
			scene.scene_pause(_activity);
			scene.scene_destroy();
			_rh.destroy(); // 旧シーンが消し忘れた表示物も残さない
			boot(next);
			next.scene_resume(_activity);
		}
		_view.invalidate();
	}

	private void boot(Iscene scene)
	{
		_scene = scene;
		_frames = 0;
		scene.scene_boot(_view, _rh);
		// Ad visibility follows the _showAd flag of each scene as it boots.
		if (_ad != null) _ad.setVisibility(scene._showAd ? View.VISIBLE : View.GONE);
	}

	public void pause()
	{
		if (!_running) return;
		_running = false;
		_handler.removeCallbacks(_frame);
		_down = false;
		_pressing = false;
		if (_scene != null) _scene.scene_pause(_activity);
	}

	public void resume()
	{
		if (_running) return;
		// The first scene boots only once. Clearing _first makes later resumes reuse the current
		// scene.
		if (_scene == null && _first != null) {
			boot(_first);
			_first = null;
		}
		// With no scene at all, the loop never starts.
		if (_scene == null) return;
		_scene.scene_resume(_activity);
		_running = true;
		_handler.postDelayed(_frame, 1000 / BaseActivity.fps());
	}

	public void destroy()
	{
		// Pausing first stops the loop and gives the scene its pause call before it is destroyed.
		pause();
		if (_scene != null) {
			_scene.scene_destroy();
			_scene = null;
		}
		_first = null;
		_rh.destroy();
	}
}
