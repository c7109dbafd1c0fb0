package lib.system.view;

import android.content.Context;

import lib.system.Texture.RenderHelper;
import lib.system.core.FunctionalView;

/**
 * シーン. GameSystem が毎フレーム _touch/_tx/_ty (ゲーム座標) を入れてから scene_update を呼ぶ.
 * _touch: 押した最初のフレーム 1, 押している間 2, 離している 0. _tx/_ty は離した後も最後の位置のまま.
 * _changeScene に次のシーンを入れると、そのフレームの終わりに切り替わる.
 */
public abstract class Iscene
{
	public Iscene _changeScene = null;
	public int _touch = 0;
	public int _tx = 0;
	public int _ty = 0;

	/** このシーンの間、広告レイヤー (ADmanager) を表示するか. */
	public final boolean _showAd;

	public Iscene(boolean showAd)
	{
		_showAd = showAd;
	}

	public abstract void scene_boot(FunctionalView view, RenderHelper rh);

	/** @param now このシーンを起動してからの時間 (ms, フレーム数 x 1000/fps) */
	public abstract void scene_update(FunctionalView view, RenderHelper rh, long now);

	public abstract void scene_destroy();

	public void scene_pause(Context context)
	{
	}

	public void scene_resume(Context context)
	{
	}
}
