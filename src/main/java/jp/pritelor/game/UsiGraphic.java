/*
 * Holds the sprites of one character: its body, an emotion icon and two sickness icons, all made
 * at construction and freed by destroy. updateAnimation places, scales and layers the body.
 * updateEmotion then places the other icons just in front of the body's depth, so it relies on
 * updateAnimation having run first, which is the order UsiBase uses. setEmotion and setByokiState
 * choose which icons appear.
 */
package jp.pritelor.game;

import com.app.usagigoya.Sound;

import jp.talrolor.usagigoya.R;

import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.entry.Util;

/**
 * <PRE>
 * キャラクターの画像管理
 * </PRE>
 */
public class UsiGraphic {

    public UsiGraphic(RenderHelper screen) {
        _body = new E2dCharcter(screen, true);
        _emotion = new E2dCharcter(screen, false);
        _byoki1 = new E2dCharcter(screen, false);
        _byoki2 = new E2dCharcter(screen, false);
        _byoki1.path("icon_dokuro.png");
        _byoki2.path("icon_dokuro.png");
    }

    public void destroy() {
        Util.remove(_body);
        Util.remove(_emotion);
        Util.remove(_byoki1);
        Util.remove(_byoki2);
    }

    private E2dCharcter _body = null;
    protected E2dCharcter _emotion = null;
    protected E2dCharcter _byoki1 = null;
    protected E2dCharcter _byoki2 = null;

    /**
     * Emotion type whose image is loaded; -1 means none, which forces the next setEmotion to
     * reload it.
     */
    private int _lastType = -1;

    /**
     * Shows the emotion icon while 0 <= current - last < 4000 and returns true only then; the
     * sickness icons follow their own 3000 cycle of current.
     */
    public boolean updateEmotion(long current, long last, int x, int y) {
        boolean res = false;

        long life = 4000; // エモーション表示時間

        if (0 <= (current - last) && (current - last) < life) {
            // - - - - - - - - - - - - - - - - - - - - -
            // 表示状態
            // - - - - - - - - - - - - - - - - - - - - -
            float p = 1.0f * (life - (current - last)) / (1.0f * life);
            _emotion.alpha((int) (255 * p));
            float r = (1.0f - p);

            int x1 = (int) (x + 20 + (r * 15));
            int y1 = (int) (y - 20 - (r * 25));

            int zorder = _body.zorder() - 4;
            _emotion.x(x1).y(y1).zorder(zorder);
            _emotion.scalex(0.4f).scaley(0.4f);
            _emotion.visible(true);
            res = true;
        } else {
            _emotion.visible(false);
            _lastType = -1;
        }
        
        long life2 = 3000;
        // From step 3, the first icon shows during the first 2000 of each 3000 cycle, fading while
        // it moves from (x-45, y+5) to (x-60, y-20).
        if (3 <= _byokiStep && (current % life2) < 2000) {
            // - - - - - - - - - - - - - - - - - - - - -
            // 表示状態
            // - - - - - - - - - - - - - - - - - - - - -
            float p = 1.0f * (2000 - (current % life2)) / (1.0f * 2000);
            _byoki1.alpha((int) (255 * p));
            _byoki1.scalex(0.3f).scaley(0.3f);

            int x1 = (int) (x - 60 + (p * 15));
            int y1 = (int) (y - 20 + (p * 25));

            int zorder = _body.zorder() - 5;
            _byoki1.x(x1).y(y1).zorder(zorder);
            _byoki1.visible(true);
        } else {
        	_byoki1.visible(false);
        }
        
        // From step 5, the second icon shows from 1000 to 3000 of the cycle, fading while it moves
        // from (x-5, y-5) to (x+10, y-30); the two icons overlap between 1000 and 2000.
        if (5 <= _byokiStep && (current % life2) > 1000 && (current % life2) < 3000) {
            // - - - - - - - - - - - - - - - - - - - - -
            // 表示状態
            // - - - - - - - - - - - - - - - - - - - - -
        	float pp = (current % life2) - 1000;
            float p = 1.0f * (2000 - pp) / (1.0f * 2000);
            _byoki2.alpha((int) (255 * p));
            _byoki2.scalex(0.3f).scaley(0.3f);

            int x1 = (int) (x + 10 - (p * 15));
            int y1 = (int) (y - 30 + (p * 25));

            int zorder = _body.zorder() - 6;
            _byoki2.x(x1).y(y1).zorder(zorder);
            _byoki2.visible(true);
        } else {
        	_byoki2.visible(false);
        }

        return res;
    }

    /** 病気ステータス */
    private int _byokiStep = 0;
    
    /**
     * @param type 1:良い、2:ハッピー、3:睡眠、4:怒り
     */
    public void setEmotion(int type) {
        // UsiBase calls this every frame, so the change check limits the image load and sound to
        // once per new type; type 3 plays no sound, and any other value clears the image.
        if ( _lastType != type ) {
            _lastType = type;
            if (1 == type) {
                // - - - - - - - - - - - - - - - - - - - - -
                // 表示状態
                // - - - - - - - - - - - - - - - - - - - - -
                _emotion.path("icon_good.png");
                Sound.instance().play(R.raw.se_good, false);
            } else if (2 == type) {
                // - - - - - - - - - - - - - - - - - - - - -
                // 表示状態
                // - - - - - - - - - - - - - - - - - - - - -
                _emotion.path("icon_happy.png");
                Sound.instance().play(R.raw.se_happy, false);
            } else if (3 == type) {
                // - - - - - - - - - - - - - - - - - - - - -
                // 睡眠
                // - - - - - - - - - - - - - - - - - - - - -
                _emotion.path("icon_sleep.png");
            } else if (4 == type) {
                // - - - - - - - - - - - - - - - - - - - - -
                // 怒っている
                // - - - - - - - - - - - - - - - - - - - - -
                _emotion.path("icon_angry.png");
                Sound.instance().play(R.raw.se_angry, false);
            } else {
                // - - - - - - - - - - - - - - - - - - - - -
                // デフォルト状態
                // - - - - - - - - - - - - - - - - - - - - -
                _emotion.path("");
            }
        }
    }

    /**
     * 病気の段階を指定する。
     * @param byokiStep
     */
    public void setByokiState(int byokiStep) {
        _byokiStep = byokiStep;
    }
    
    /**
     * @param size キャラクターのおおきさ
     * @param list アニメーションの画像リスト
     * @param state アニメーションの現在の状態
     * @return アニメーションの状態
     */
    public int updateAnimation(float size, String list[], int state, float x, float y, float vx) {
        int look = state;

        if (null != _body) {
            // - - - - - - - - - - - - - - - - - - - - -
            // 奥行きの計算
            // - - - - - - - - - - - - - - - - - - - - -
            int zorder = (int) (9000.0f - ((_body.h() / 2 + y)));

            // - - - - - - - - - - - - - - - - - - - - -
            // 画像の変化アニメーション
            // - - - - - - - - - - - - - - - - - - - - -

            float s = ((size / 100) * 1.2f);
            // The frame index wraps by the list length and is returned for the caller to store;
            // with a null list the state comes back unchanged and the image stays as it is.
            if (null != list) {
                look = state % list.length;
                _body.path(list[look]);
                _body.zorder(zorder);
                _body.center(true);
                _body.scalex(s).scaley(s);
            }

            // - - - - - - - - - - - - - - - - - - - - -
            // 移動方向
            // - - - - - - - - - - - - - - - - - - - - -
            _body.flip(0.0f < vx);

            int x1 = (int) x;
            int y1 = (int) y;
            _body.x(x1).y(y1);
        }

        return look;
    }
}
