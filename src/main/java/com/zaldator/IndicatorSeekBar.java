/*
 * Lets a SeekBar feed two listeners through one wrapper registered with the base class. The
 * indicator listener sits in a field and hears each progress change, with the thumb's x position
 * worked out at that moment. The plain listener is captured by the wrapper and hears every event.
 */
package com.zaldator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar that also tells an indicator listener where its thumb is whenever the progress changes.
 * The indicator's start and stop touches are left to the plain listener, which forwards them itself.
 */
public class IndicatorSeekBar extends SeekBar {

    public OnIndicatorSeekBarChangeListener mIndicatorSeekBarChangeListener;

    public IndicatorSeekBar(Context context) {
        super(context);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the indicator listener, then installs the wrapper through the overridden setter with
     * no plain listener. Until a plain one is set, only the indicator hears progress changes.
     */
    public void setOnSeekBarChangeListener(OnIndicatorSeekBarChangeListener listener) {
        mIndicatorSeekBarChangeListener = listener;
        setOnSeekBarChangeListener((OnSeekBarChangeListener) null);
    }

    /**
     * Always registers a fresh wrapper with the base SeekBar. The indicator listener is read from
     * the field at each event, so both setters can be called in either order without losing it.
     */
    @Override
    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener listener) {
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mIndicatorSeekBarChangeListener != null) {
                    // The thumb is drawn at paddingLeft - thumbOffset plus its bounds.
                    float thumbPos = getPaddingLeft() - getThumbOffset() + getThumb().getBounds().left;
                    // Example: paddingLeft 16, thumbOffset 8 and thumb bounds left 100 give
                    // thumbPos 108.
                    mIndicatorSeekBarChangeListener.onProgressChanged(seekBar, progress, thumbPos);
                }
                // The indicator is told first, then the plain listener with the original fromUser
                // flag.
                if (listener != null)
                    listener.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null)
                    listener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null)
                    listener.onStopTrackingTouch(seekBar);
            }
        });
    }

    public interface OnIndicatorSeekBarChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, float thumbPos);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }
}
