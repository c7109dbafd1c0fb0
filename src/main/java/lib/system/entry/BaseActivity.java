package lib.system.entry;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * ゲーム用 Activity の基底. onCreate で静的 Context, 画面変換値, フレームレートを設定する.
 */
public class BaseActivity extends Activity
{
	private static int _fps = 60;

	/**
	 * @param landscape true: 横画面固定, false: 縦画面固定
	 * @param keepScreenOn true: 表示中は画面を消さない
	 */
	protected void onCreate(Bundle savedInstanceState, int gameW, int gameH, int fps, boolean landscape, boolean keepScreenOn)
	{
		super.onCreate(savedInstanceState);
		UtilWithConext.setStaticContext(this);

		setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (keepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// GameSystem が実際の表示サイズで取り直す
		DisplayMetrics dm = getResources().getDisplayMetrics();
		UtilPos.init(gameW, gameH, dm.widthPixels, dm.heightPixels);

		_fps = (0 < fps) ? fps : 60;
	}

	/** NotifyService が静的 Context を差し替えるので, 戻るたびに取り直す. */
	@Override
	protected void onResume()
	{
		super.onResume();
		UtilWithConext.setStaticContext(this);
	}

	/** フレームレート (1 秒あたりのフレーム数). */
	public static int fps()
	{
		return _fps;
	}
}
