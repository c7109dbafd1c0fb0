/*
 * Splash scene that shows one full-screen backdrop, counts update calls until the step reaches
 * 100, then calls Global.create with the context from the last resume. It then moves on to the
 * help scene on the very first open, or to the game scene otherwise. The backdrop texture is
 * created in scene_boot and deleted again in scene_destroy.
 */
package jp.brironor.scene;

import android.content.Context;

import com.app.usagigoya.Global;
import com.app.usagigoya._PlayerData;

import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.Texture.TextureManager;
import lib.system.core.FunctionalView;
import lib.system.entry.Util;
import lib.system.view.Iscene;

public class Scene00Splash extends Iscene
{
	private Context _context = null;
	
	/**
	 * アニメを指定すること
	 */
	private final String tex = "back/splash.png";
	/**
	 * Step states: 0 to 99 count frames, 100 runs Global.create, 101 waits for textures and picks
	 * the next scene, and 102 ends the scene with nothing left to do.
	 */
	private int _step = 0;

	/**
	 * スプラッシュ画面背景
	 */
	private E2dCharcter _back = null;
	
	public Scene00Splash()
	{
		super(false);
	}

	@Override
	public void scene_boot(FunctionalView view, RenderHelper _rh)
	{
		TextureManager.instance().createTexture(tex);
		
		_back = new E2dCharcter(_rh,false);
		_back.path(tex).x(0).y(0).zorder(5).visible(true);
	}
	
	@Override
	public void scene_destroy()
	{
		Util.remove(_back);
		
		TextureManager.instance().deleteTexture(tex);
	}
	
	@Override
	public void scene_pause(Context context)
	{
		super.scene_pause(context);
		_context = null;
	}

	@Override
	public void scene_resume(Context context)
	{
		super.scene_resume(context);
		_context = context;
	}
	
	@Override
	public void scene_update(FunctionalView view,RenderHelper _rh,long now)
	{
		// 直ぐに見せたくなくてまつ
		if (_step < 100) {
			_step++;
		}
		
		// The counter keeps rising before this check, but no step past 100 runs until the texture
		// manager reports safe.
		if (TextureManager.instance().chkTexSafe() == false) {
			return;
		}

		if (100 == _step) {
			_step = 101;
			Global.create(_context);
		} else if (101==_step) {
			// Checked again on a later frame than Global.create, so the scene change waits until
			// textures are safe after that call.
			if (TextureManager.instance().chkTexSafe() == false) {
				return;
			}
			
			_step = 102;
			if (_PlayerData.instance()._firstOpen) {
				// Cleared before the scene change, so the help scene is chosen only once.
				_PlayerData.instance()._firstOpen = false;
				_changeScene = new Scene06Help(); // ヘルプ
			} else {
				_changeScene = new Scene01Game(); // ゲーム画面
			}
		}
	}
}
