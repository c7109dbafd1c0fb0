package com.app.usagigoya;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jp.brironor.scene.Scene01Game;
import jp.brironor.scene.Scene06Help;
import lib.system.view.Iscene;

/**
 * Starts the game under Robolectric (its host here), as README says: runs the frame loop through the
 * splash and prints the running scene and the header's figures.
 */
public class StartGame extends GameTest {
	@Test
	public void run() {
		Iscene scene = start();
		System.out.println("scene: " + scene.getClass().getSimpleName());
		if (scene instanceof Scene06Help) {
			tap(320, 880); // a first start shows help; its close button leads to the hutch
			scene = waitScene(Scene01Game.class);
			System.out.println("scene: " + scene.getClass().getSimpleName());
		}
		frames(5);
		Object header = get(scene, "_header");
		System.out.println("rabbits: " + get(get(header, "_m1"), "_text") + "  gold: " + _PlayerData.instance()._gold);
		assertTrue(scene instanceof Scene01Game);
	}
}
