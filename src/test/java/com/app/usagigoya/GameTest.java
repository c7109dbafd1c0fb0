package com.app.usagigoya;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import lib.system.entry.GameSystem;
import lib.system.entry.UtilPos;
import lib.system.view.Iscene;

/** Starts __Game as the program does and drives its frame loop and touches. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<__Game> _ctl;
	protected __Game _game;

	/** Starts the game and runs frames until the splash has handed over. */
	protected Iscene start() {
		// Unsaved running state is zero in a new process; the test clock restarts with each test.
		_PlayerData.instance()._sportRatio = 0;
		_PlayerData.instance()._animalRunningTimer = 0;
		_ctl = Robolectric.buildActivity(__Game.class).setup();
		_game = _ctl.get();
		for (int i = 0; i < 600 && scene() instanceof jp.brironor.scene.Scene00Splash; i++) frames(10);
		return scene();
	}

	@After
	public void finish() {
		if (_ctl != null) _ctl.pause().stop().destroy();
	}

	protected void frames(int n) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17L * n));
	}

	protected GameSystem system() {
		return (GameSystem) get(_game, "_system");
	}

	protected Iscene scene() {
		return (Iscene) get(system(), "_scene");
	}

	/** Waits (at most 300 frames) for a scene of this class. */
	@SuppressWarnings("unchecked")
	protected <T> T waitScene(Class<T> c) {
		for (int i = 0; i < 300 && !c.isInstance(scene()); i++) frames(1);
		return (T) scene();
	}

	/** A press and release at game coordinates, through real touch events on the content view. */
	protected void tap(float gx, float gy) {
		touch(MotionEvent.ACTION_DOWN, gx, gy);
		frames(2);
		touch(MotionEvent.ACTION_UP, gx, gy);
		frames(3);
	}

	protected void touch(int action, float gx, float gy) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, UtilPos.ox() + gx * UtilPos.rg(), UtilPos.oy() + gy * UtilPos.rg(), 0);
		system().dispatchTouchEvent(e);
		e.recycle();
	}

	public static Object get(Object o, String name) {
		try {
			Class<?> c = o.getClass();
			while (true) {
				try {
					Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					return f.get(o);
				} catch (NoSuchFieldException e) {
					c = c.getSuperclass();
					if (c == null) throw e;
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
