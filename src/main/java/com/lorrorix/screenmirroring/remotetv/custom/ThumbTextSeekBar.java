package com.lorrorix.screenmirroring.remotetv.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.lorrorix.screenmirroring.remotetv.custom.textview.ThumbTextView;

import app.binding.ViewThumbTextSeekbarBinding;

/**
 * A seek bar with a text label above its thumb (view_thumb_text_seekbar). The label follows the
 * thumb whenever the progress or the text changes.
 */
public class ThumbTextSeekBar extends LinearLayoutCompat {
    public final ThumbTextView thumbLabel;
    public final AppCompatSeekBar innerSeekBar;
    private SeekBar.OnSeekBarChangeListener listener;

    public ThumbTextSeekBar(Context context) {
        this(context, null);
    }

    public ThumbTextSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        ViewThumbTextSeekbarBinding binding = ViewThumbTextSeekbarBinding.inflate(LayoutInflater.from(context), this);
        thumbLabel = binding.tvThumb;
        innerSeekBar = binding.sbProgress;
        innerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) listener.onProgressChanged(seekBar, progress, fromUser);
                thumbLabel.updateThumbPosition(seekBar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStopTrackingTouch(seekBar);
            }
        });
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setThumbText(String text) {
        thumbLabel.setText(text);
        thumbLabel.updateThumbPosition(innerSeekBar);
    }

    public void setProgress(int progress) {
        innerSeekBar.setProgress(progress);
    }

    /** Back to the start, with the label hidden. */
    public void reset() {
        innerSeekBar.setProgress(0);
        thumbLabel.setText("");
        thumbLabel.setVisibility(View.INVISIBLE);
    }
}
