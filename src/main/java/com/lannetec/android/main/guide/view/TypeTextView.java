/*
 * A TextView that reveals its text one character at a time. start saves the full text, clears the
 * view and schedules runShow, which shows one more character on each tick and reposts itself until
 * the whole text is shown. It then marks typing as ended and calls onTypeOver. onMeasure always
 * measures the full text, and the optional listener also hears onTypeStart.
 */
package com.lannetec.android.main.guide.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Timer;

public class TypeTextView extends TextView {

    /**
     * Default delay in milliseconds between characters.
     */
    public final static int TYPE_TIME_DELAY = 80;

    private Context mContext = null;
    private MediaPlayer mMediaPlayer = null;
    CharSequence mShowTextString = null;  // 输出的全部字符串
    private Timer mTypeTimer = null;  // 输出定时器

    int mTypeTimeDelay = TYPE_TIME_DELAY;  // 输出字符串速度的时间延迟
    /**
     * Becomes true at the end of typing and is not cleared by a later start.
     */
    boolean _isTpEnd = false;
    OnTypeViewListener mOnTypeViewListener = null;

    /**
     * Each tick shows a prefix of mShowTextString, so spans from HTML text are kept. E.g. "Hi" at
     * 80 ms: "H" at 80 ms, "Hi" at 160 ms, and at 240 ms the lengths match and onTypeOver fires.
     */
    Runnable runShow = new Runnable() {
        @Override
        public void run() {
            if (getText().toString().length() < mShowTextString.length()) {
                setText(mShowTextString.subSequence(0, getText().toString().length() + 1));
                postDelayed(runShow, mTypeTimeDelay);
            } else {
                _isTpEnd = true;
                if (null != mOnTypeViewListener) {
                    mOnTypeViewListener.onTypeOver();
                }
            }
        }
    };

    public TypeTextView(Context context) {
        super(context);
        initTypeTextView(context);
    }

    public TypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeTextView(context);
    }

    public TypeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypeTextView(context);
    }

    private void initTypeTextView(Context context) {
        mContext = context;
    }

    /**
     * Stops any current playback before creating a new player; a failure is only logged.
     */
    private void playAudio(int resId) {
        try {
            stopAudio();
            mMediaPlayer = MediaPlayer.create(mContext, resId);
            mMediaPlayer.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void startAudioPlayer() {
    }

    final void startTypeTimer() {
        postDelayed(runShow, mTypeTimeDelay);
    }

    /**
     * Acts only on a player that is playing: it stops it, releases it and drops the reference.
     */
    private void stopAudio() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.release();  // 预防内存泄露，
            mMediaPlayer = null;
        }
    }

    public boolean isTypeEnd() {
        return _isTpEnd;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    // 用完整文字测量，打字过程中控件大小保持不变
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The swap happens only after start has set mShowTextString; before that the current text
        // is measured as is, and afterwards the partial text is put back.
        CharSequence s = null;
        if (mShowTextString != null) {
            s = getText();
            setText(mShowTextString);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (s != null) {
            setText(s);
        }
    }

    public void setOnTypeViewListener(OnTypeViewListener listener) {
        mOnTypeViewListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    /**
     * Uses the current text as the source, so setText must come first; empty text starts nothing.
     */
    public void start() {
        start(getText(), TYPE_TIME_DELAY);
    }

    public void start(int typeTimeDelay) {
        start(getText(), typeTimeDelay);
    }

    public void start(final CharSequence text,
                      final int typeTimeDelay) {
        // Null or empty text, or a negative delay, is ignored and no listener is called.
        if (!TextUtils.isEmpty(text) && typeTimeDelay >= 0) {
            // Posted, so saving the text, clearing the view and arming the first tick run on a
            // later turn of the UI message loop.
            post(new Runnable() {
                @Override
                public void run() {
                    mShowTextString = text;
                    mTypeTimeDelay = typeTimeDelay;
                    setText("");
                    startTypeTimer();
                    if (null != mOnTypeViewListener) {
                        mOnTypeViewListener.onTypeStart();
                    }
                }
            });
        }
    }

    /**
     * Only stops audio; an already scheduled typing chain keeps running.
     */
    public void stop() {
        stopAudio();
    }

    public interface OnTypeViewListener {
        public void onTypeStart();

        public void onTypeOver();
    }

}
