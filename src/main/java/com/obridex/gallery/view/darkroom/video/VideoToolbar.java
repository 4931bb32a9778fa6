/*
 * Custom view with position and duration labels, a seek bar scaled 0 to 100, and a volume toggle.
 * updateTime pushes playback time into the labels and the bar. While the user drags the bar,
 * seeking is true: updateTime leaves the bar alone and the drags are reported to the SeekListener.
 * The volume button's selected state stands for muted; clicks flip it and notify the MuteListener,
 * while setVolumeMuted changes it silently.
 */
package com.obridex.gallery.view.darkroom.video;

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

/**
 * Shows video seek and volume controls
 */
public class VideoToolbar extends FrameLayout {

  private final TextView positionView;
  private final TextView durationView;
  private final TimeFormatter timeFormatter;
  private final AppCompatSeekBar seekBar;
  private final ImageView volumeButton;

  private SeekListener seekListener;
  private MuteListener muteListener;

  /**
   * True between the start and the end of a touch drag on the seek bar.
   */
  private boolean seeking;

  public VideoToolbar(Context context) {
    this(context, null);
  }

  public VideoToolbar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VideoToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    View rootView = LayoutInflater.from(context).inflate(R.layout.widget_video_toolbar, this, true);

    this.positionView = (TextView) rootView.findViewById(R.id.text_view_time_position);
    this.durationView = (TextView) rootView.findViewById(R.id.text_view_time_duration);
    this.seekBar = (AppCompatSeekBar) rootView.findViewById(R.id.seek_bar);
    // Progress is a percentage, and onSeek reports this same maximum of 100.
    this.seekBar.setMax(100);
    this.seekBar.setOnSeekBarChangeListener(new SeekBarListener());
    this.timeFormatter = new TimeFormatter();

    this.volumeButton = (ImageView) rootView.findViewById(R.id.image_view_volume);
    this.volumeButton.setOnClickListener(view -> {
      // toggle
      boolean muted = !this.volumeButton.isSelected();
      this.volumeButton.setSelected(muted);
      if (muteListener != null) {
        muteListener.onMuteChanged(muted);
      }
    });
  }

  public void updateTime(long milliSeconds, long duration) {

    String position = timeFormatter.formatDuration(milliSeconds);
    positionView.setText(position);

    String durationText = timeFormatter.formatDuration(duration);
    durationView.setText(durationText);

    // Skipped while dragging so playback updates don't pull the thumb away from the user's finger.
    // Example: 15000 ms of 60000 gives progress 25; the float division keeps the fraction until
    // the int cast.
    if (!seeking) {
      seekBar.setProgress((int) ((float) milliSeconds / duration * 100f));
    }
  }

  public void setMuteListener(MuteListener muteListener) {
    this.muteListener = muteListener;
  }

  public void setOnSeekListener(SeekListener seekListener) {
    this.seekListener = seekListener;
  }

  /**
   * Updates the icon only. The MuteListener is not called, so syncing from stored state is not
   * echoed back as a user change.
   */
  public void setVolumeMuted(boolean muted) {
    this.volumeButton.setSelected(muted);
  }

  private final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Only user drags are forwarded. setProgress from updateTime arrives with fromUser false and
      // is not sent back as a seek.
      if (seeking && fromUser && seekListener != null) {
        seekListener.onSeek(100, progress);
      }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
      seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      seeking = false;
    }
  }

  public interface SeekListener {
    void onSeek(int max, int progress);
  }

  public interface MuteListener {
    void onMuteChanged(boolean value);
  }
}
