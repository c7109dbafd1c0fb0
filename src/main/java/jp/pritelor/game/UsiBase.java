/*
 * Base state machine and movement for one walking character, driven by update once per frame.
 * updateMove moves the character toward a target point, and doAnimation picks the target and the
 * state. Subclass hooks set the pose (setWalk, setStay and the like) and run the eat and sleep
 * sequences. When the player's _sportRatio is at least 0.2, every character walks a shared ellipse
 * at its own angle; otherwise it idles, wanders, eats or sleeps according to _state. The result is
 * drawn through UsiGraphic, which also times the emotion set by setEmotion.
 */
package jp.pritelor.game;

import com.app.usagigoya._PlayerData;
import com.raldabex.ScriptDatachara;
import com.raldabex.ScriptDatasports;
import com.raldabex.ScriptManager;

public abstract class UsiBase {

    /**
     * Shared across all characters; each character takes the next value the first time it gets
     * sport data, so ids start at 1.
     */
    private static int _unique = 0;

    /** 種を特定する値 */
    private int _myUniqueId = 0;

    /// - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    /// アニメーション待ち時間
    /// - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    protected final int ANIMWAIT = 12;

    /// - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    /// エモーションタイマー
    /// - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    private int _emotionType = 0;
    private long _emotionTime = 0;

    /// - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    /// パラメータ
    /// - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    protected float _x = 0;
    protected float _y = 0;
    private float _vx = 0;
    private float _vy = 0;
    private float _tx = 0;
    private float _ty = 0;
    protected int _state = 0; // 0:待機, 1:移動, 2:食事, 3:睡眠
    protected int _selectFood = 0;
    protected int _eventStep = 0;
    private int _sleepcnt = 0;
    protected boolean _canWalk = false;
    protected int _walkCounter = 0;
    protected String _bodylist[] = null;

    protected int _bodyState = 0;
    protected String _facelist[] = null;
    protected int _faceState = 0;
    protected String _effectlist[] = null;
    protected int _effectState = 0;

    protected abstract void setEat();

    protected abstract void setSleep();

    protected abstract void setStay();

    protected abstract void setWalk();

    public UsiBase() {
        // Starts at a random point with x from 200 to 500 and y from 400 to 500. The target is set
        // to the same spot, so the first idle check counts as arrived.
        _tx = _x = ((float) (Math.random() * 300.0) + 200.0f);
        _ty = _y = ((float) (Math.random() * 100.0) + 400.0f);
        _emotionType = 0;
        _emotionTime = 0;
    }

    /**
     * A negative coordinate leaves that axis of the target unchanged, so one axis can be set
     * alone.
     */
    protected void setTargetPos(double x, double y) {
        if (0 <= x)
            _tx = (float) x;
        if (0 <= y)
            _ty = (float) y;
    }

    protected boolean inner(float tx, float ty, double length) {
        float dx = _x - tx;
        float dy = _y - ty;
        double z = Math.sqrt(dx * dx + dy * dy);
        return (z < length);
    }

    protected boolean arriveTarget(double length) {
        return inner(_tx, _ty, length);
    }

    protected void setlist(String list[]) {
        _bodylist = list;
    }

    private void updateMove() {
        if (_canWalk) {
            if (_bodyState == 1) {
                // Steering pulls the velocity toward the target by 1% of the gap, and only while
                // body frame 1 is shown, so the pull comes in pulses tied to the walk animation.
                _vx += (_tx - _x) * 0.01f;
                _vy += (_ty - _y) * 0.01f;
            }

            // With zero velocity the unit vector is NaN, but it is used only when the speed
            // exceeds 2, and then it rescales the speed to exactly 2.
            double length = Math.sqrt(_vx * _vx + _vy * _vy);
            double ux = _vx / length;
            double uy = _vy / length;

            // - - - - - - - - - - - - - - - - - - - - - - - -
            // 速度の限界値
            // - - - - - - - - - - - - - - - - - - - - - - - -
            if (2.0f < length) {
                _vx = (float) (ux * 2.0f);
                _vy = (float) (uy * 2.0f);
            }

            _walkCounter++;
            if (20 <= _walkCounter) {
                _walkCounter = 0;
            }
        }
        _PlayerData player = _PlayerData.instance();
        // In sport mode the step is 0.8 of the velocity. The velocity then decays by 0.9, and an
        // extra step scaled by the level's speed / 3 and by the sport ratio is added; for example,
        // speed 3 and ratio 0.5 add half the decayed velocity.
        if (0.2f <= player._sportRatio) {
            _x += _vx * 0.8f;
            _y += _vy * 0.8f;
            _vx *= 0.9;
            _vy *= 0.9;

            ScriptDatasports.DATA data = ScriptManager._sports.search(player._sportLV);
            if (null != data) {
                _x += _vx * data.speed / 3.0f * player._sportRatio;
                _y += _vy * data.speed / 3.0f * player._sportRatio;
            }
        } else {
            // - - - - - - - - - - - - - - - - - - - - - - - -
            // 減速させる
            // - - - - - - - - - - - - - - - - - - - - - - - -
            _vx *= 0.8;
            _vy *= 0.8;
            // Outside sport mode the velocity decays before the step, so a speed of 2 moves 1.6
            // this frame and 1.28 the next.
            _x += _vx;
            _y += _vy;
        }
    }

    private void doAnimation(long realTime, long now) {
        _PlayerData player = _PlayerData.instance();
        if (0.2f <= player._sportRatio) {
            // - - - - - - - - - - - - - - - - - - - - - - - - - - - -
            // 運動神経量が一定の値を超える
            // - - - - - - - - - - - - - - - - - - - - - - - - - - - -
            _canWalk = true;
            setWalk();
            _animCnt++;
            // The frame advances once the counter passes ANIMWAIT, so once every 13 calls;
            // _bodylist must be non-null and non-empty here, because its length is the modulus.
            if (ANIMWAIT < _animCnt) {
                _animCnt = 0;
                _bodyState++;
                _bodyState %= _bodylist.length;
            }
            ScriptDatasports.DATA data = ScriptManager._sports.search(player._sportLV);
            if (null != data) {
                // The id is taken lazily, so its order follows which character first reaches this
                // point.
                if (_myUniqueId == 0) {
                    _unique++;
                    _myUniqueId = _unique;
                }
                // - - - - - - - - - - - - - - - - - - - - - - - - - - - -
                // 目標座標
                // - - - - - - - - - - - - - - - - - - - - - - - - - - - -
                double a = (((_myUniqueId % 6) * 360) / 6)
                        * 3.141592653589793 / 180.0f;
                double b = (1.0f * _PlayerData.instance()._sportSpeed / 5.0f)
                        * 3.141592653589793
                        / 180.0f;
                // The angle is one of six 60-degree slots chosen by id mod 6, plus _sportSpeed / 5
                // degrees, on an ellipse centred at (320, 400) with radii 200 and 100. For id 2
                // and speed 0 it is 120 degrees, giving a target of about (220, 487).
                float tx = (float) Math.cos(a + b) * 200.0f + 320.0f;
                float ty = (float) Math.sin(a + b) * 100.0f + 400.0f;
                setTargetPos(tx, ty);
            }
        } else {
            if (_state == 0) {
                if (arriveTarget(30)) {
                    _canWalk = false;
                    setStay();

                    // While idle at the target, about 2% of frames pick a new random target (x 100
                    // to 600, y 190 to 550) and about 0.2% fall asleep.
                    if (((int) (Math.random() * 9999) % 100) < 2) {
                        // - - - - - - - - - - - - - - - - - - - - - - - -
                        // ランダムな目標座標
                        // - - - - - - - - - - - - - - - - - - - - - - - -
                        setTargetPos((Math.random() * 500 + 100), (Math.random() * 360 + 190));
                    }

                    if (((int) (Math.random() * 9999) % 1000) < 2) {
                        // - - - - - - - - - - - - - - - - - - - - - - - -
                        // 睡眠
                        // - - - - - - - - - - - - - - - - - - - - - - - -
                        setState(3, 0);
                    }
                } else {
                    // - - - - - - - - - - - - - - - - - - - - - - - -
                    // 目標へ移動開始
                    // - - - - - - - - - - - - - - - - - - - - - - - -
                    setState(1, 0);
                }
            }
            // The state checks are separate ifs, so a switch from 0 to 1 above starts walking in
            // the same call.
            if (1 == _state) {
                _canWalk = true;
                _animCnt++;
                if (ANIMWAIT < _animCnt) {
                    _animCnt = 0;
                    _bodyState++;
                    _bodyState %= _bodylist.length;
                }

                setWalk();

                if (arriveTarget(30)) {
                    // - - - - - - - - - - - - - - - - - - - - - - - -
                    // 待機モードに戻る
                    // - - - - - - - - - - - - - - - - - - - - - - - -
                    setState(0, 0);
                }
            }
            if (2 == _state) {
                EatEvent(realTime, now, _selectFood);
            }
            if (3 == _state) {
                SleepEvent(now);

                // - - - - - - - - - - - - - - - - - - - -
                // 睡眠中のイベント
                // - - - - - - - - - - - - - - - - - - - -
                _sleepcnt++;
                // While asleep, the sleep emotion is set every 101 frames; the counter keeps its
                // value across states.
                if (100 < _sleepcnt) {
                    _sleepcnt = 0;
                    // - - - - - - - - - - - - - - - - - - - -
                    // 睡眠エモーション
                    // - - - - - - - - - - - - - - - - - - - -
                    setEmotion(now, 3);
                }
            }
        }
    }

    /**
     * @param realTime 全体の時間
     * @param now 種ごとの時間
     */
    protected abstract void EatEvent(long realTime, long now, int selectFood);

    protected abstract void SleepEvent(long now);

    private int _animCnt = 0;

    /**
     * @return 状態
     */
    public int update(ScriptDatachara c, UsiGraphic g, long realTime, long now, float size) {
        // Order matters: movement uses the last frame's _bodyState and _canWalk, then the state
        // machine updates them, and the frame index wrapped by the graphic is stored back.
        updateMove();

        doAnimation(realTime, now);

        _bodyState = g.updateAnimation(size, _bodylist, _bodyState, _x, _y, _vx);

        // - - - - - - - - - - - - - - - - - - - - - - - -
        // エモーションの感情をセット
        // - - - - - - - - - - - - - - - - - - - - - - - -
        g.setEmotion(_emotionType);
        // When updateEmotion reports that the emotion time is over or not yet begun, the emotion
        // is cleared.
        if (!g.updateEmotion(now, _emotionTime, (int) _x, (int) _y)) {
            _emotionType = 0;
            _emotionTime = 0;
        }

        return _state;
    }

    /**
     * True when (x, y) is under 100 pixels from the character.
     */
    public boolean near(int x, int y) {
        float dx = _x - x;
        float dy = _y - y;
        float r = (float) Math.sqrt(dx * dx + dy * dy);
        return (r < 100);
    }

    /**
     * @param state 0:待機中、1:歩く、2:食べる、3:寝る
     */
    public void setState(int state, int foodid) {
        // Resets _eventStep so the subclass eat or sleep sequence starts from its first step.
        _eventStep = 0;
        _state = state;
        _selectFood = foodid;
    }

    /**
     * @param now
     * @param type 1:よい、2:幸せ、3:睡眠、4:怒っている
     */
    public void setEmotion(long now, int type) {
        _emotionType = type;
        _emotionTime = now;
    }
}
