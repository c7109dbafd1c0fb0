/*
 * Base for in-game scenes, so each subclass shows the ad layer.
 */
package jp.brironor.scene;

import lib.system.view.Iscene;

/**
 * ゲーム中の画面(小屋、畑、お店)の共通の親。スプラッシュと違い広告を出す。
 */
public abstract class _BaseScene extends Iscene
{
	public _BaseScene()
	{
		// Sets the final _showAd flag, which subclasses cannot change afterwards.
		super(true);
	}
}
