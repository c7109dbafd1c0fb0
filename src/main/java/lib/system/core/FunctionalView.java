/*
 * Paints the game screen. It clears the whole view to black, maps game coordinates to pixels with
 * the shared UtilPos offset and scale, and clips to the game area so items cannot draw into the
 * side bars. It then hands the canvas to RenderHelper.
 */
package lib.system.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import lib.system.Texture.RenderHelper;
import lib.system.entry.UtilPos;

/**
 * ゲーム画面を描く View. RenderHelper の表示物をゲーム座標で描く (余白は黒).
 */
@SuppressLint("ViewConstructor")
public class FunctionalView extends View
{
	private final RenderHelper _rh;

	public FunctionalView(Context context, RenderHelper rh)
	{
		super(context);
		_rh = rh;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawColor(Color.BLACK);
		canvas.save();
		canvas.translate(UtilPos.ox(), UtilPos.oy());
		canvas.scale(UtilPos.rg(), UtilPos.rg());
		canvas.clipRect(0, 0, UtilPos.gameScreenW(), UtilPos.gameScreenH());
		_rh.draw(canvas);
		canvas.restore();
	}
}
