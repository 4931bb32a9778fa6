/*
 * Inflates the player controls: time labels, a seek bar on a 0–100 scale and a volume toggle.
 * Position comes in through updatePosition, and user actions go out through SeekListener and
 * MuteListener. The userSeeking flag stops incoming positions from moving the thumb while the user
 * drags it.
 */
package com.obridex.gallery.darkroom.video;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obridex.gallery.R;
import com.obridex.gallery.view.darkroom.video.TimeFormatter;

/**
 * Shows controls for the video player.
 */
public class VideoToolbar extends FrameLayout {

  private final TextView positionView;
  private final TextView durationView;
  private final AppCompatSeekBar seekBar;
  private final TimeFormatter timeFormatter;
  final ImageView volumeButton;

  /**
   * True from the start of a touch drag to its end.
   */
  private boolean userSeeking;
  private SeekListener seekListener;
  MuteListener muteListener;

  public VideoToolbar(Context context) {
    this(context, null);
  }

  public VideoToolbar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VideoToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    View view = LayoutInflater.from(context).inflate(R.layout.widget_video_toolbar, this, true);
    positionView = (TextView) view.findViewById(R.id.text_view_time_position);
    durationView = (TextView) view.findViewById(R.id.text_view_time_duration);
    seekBar = (AppCompatSeekBar) view.findViewById(R.id.seek_bar);
    seekBar.setMax(100);
    seekBar.setOnSeekBarChangeListener(new SeekBarListener());
    timeFormatter = new TimeFormatter();
    volumeButton = (ImageView) view.findViewById(R.id.image_view_volume);
    volumeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The selected state means muted, so each tap flips it and reports the new value.
        final boolean selected = !volumeButton.isSelected();
        volumeButton.setSelected(selected);
        if (muteListener != null) {
          muteListener.onMuteChanged(selected);
        }
      }
    });
  }

  /**
   * Updates the values in the toolbar.
   * @param currentPosition Milliseconds.
   * @param duration Milliseconds.
   */
  public void updatePosition(long currentPosition, long duration) {
    String currentPositionStr = timeFormatter.formatDuration(currentPosition);
    positionView.setText(currentPositionStr);
    String durationStr = timeFormatter.formatDuration(duration);
    durationView.setText(durationStr);
    if (!userSeeking) {
      // For example, 15000 of 60000 ms gives 25. A zero duration with a zero position gives NaN,
      // which casts to 0.
      seekBar.setProgress((int)(currentPosition / (float) duration * 100));
    }
  }

  public void setVolumeMuted(boolean muted) {
    // Changes only the icon state and sends no mute event back, so callers can sync it from the
    // player without a loop.
    volumeButton.setSelected(muted);
  }

  public void setOnSeekListener(SeekListener seekListener) {
    this.seekListener = seekListener;
  }

  public void setMuteListener(MuteListener muteListener) {
    this.muteListener = muteListener;
  }


  private final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Ignores changes made by updatePosition, so only the user's drag becomes a seek.
      if (userSeeking && fromUser && seekListener != null) {
        // Passes the scale with the value, so the receiver can turn 40 into the fraction 0.4.
        seekListener.onSeek(100, progress);
      }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
      userSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      userSeeking = false;
    }
  }

  public interface SeekListener {
    void onSeek(int max, int progress);
  }

  public interface MuteListener {
    void onMuteChanged(boolean muted);
  }
}
