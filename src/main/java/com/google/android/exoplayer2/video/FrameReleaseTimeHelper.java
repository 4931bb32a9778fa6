/*
 * Smooths video frame release times and, when a display refresh rate is known, aligns them to
 * sampled vsync times. adjustReleaseTime keeps a sync point made of one frame's presentation time
 * and release time. After six distinct frames, it predicts each release from the average frame
 * duration since that point. It starts a new sync point whenever the prediction or the caller's
 * time drifts more than 20 ms. A shared ChoreographerOwner samples vsync times on its own thread,
 * and enable and disable start and stop that sampling by reference count.
 */
package com.google.android.exoplayer2.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Choreographer;
import android.view.WindowManager;

@TargetApi(16)
public final class FrameReleaseTimeHelper {
   /**
    * Adjusted frame time of the previous distinct frame; the average frame duration is added to it
    * to predict the next one.
    */
   private long adjustedTimeBase;
   private final FrameReleaseTimeHelper.ChoreographerOwner choreographerOwner;
   /**
    * Counts distinct presentation times since the sync point; a repeated time does not add to it.
    */
   private long frameCount;
   /**
    * Release time at the sync point; together with syncTimeNs it maps frame times onto the release
    * clock.
    */
   private long frameOffsetNs;
   private boolean isSynced;
   /**
    * Holds the adjusted frame time, on the presentation clock, from the latest call, not a release
    * time.
    */
   private long lastReleaseTime;
   /**
    * In microseconds, as passed in, unlike the nanosecond fields.
    */
   private long previousUnadjustedTime;
   private long syncTimeNs;
   private final long vsyncDurationNs;
   /**
    * Eighty percent of a vsync period; at 60 Hz the period is 16,666,666 ns and this is 13,333,332
    * ns.
    */
   private final long vsyncOffsetNs;
   private final boolean useDefaultVsync;

   public FrameReleaseTimeHelper() {
      this(-1.0D);
   }

   private FrameReleaseTimeHelper(double refreshRate) {
      // True when a refresh rate is known; the no-argument constructor passes -1, so it never
      // snaps to vsync.
      this.useDefaultVsync = refreshRate != -1.0D;
      if(this.useDefaultVsync) {
         this.choreographerOwner = FrameReleaseTimeHelper.ChoreographerOwner.getInstance();
         this.vsyncDurationNs = (long)(1.0E9D / refreshRate);
         this.vsyncOffsetNs = this.vsyncDurationNs * 80L / 100L;
      } else {
         this.choreographerOwner = null;
         this.vsyncDurationNs = -1L;
         this.vsyncOffsetNs = -1L;
      }

   }

   public FrameReleaseTimeHelper(Context context) {
      this(getDefaultRefreshRate(context));
   }

   private static double getDefaultRefreshRate(Context context) {
      WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
      // -1 means no default display, which turns vsync snapping off.
      return windowManager.getDefaultDisplay() != null
            ? windowManager.getDefaultDisplay().getRefreshRate()
            : -1.0D;
   }

   private boolean isDriftTooLarge(long frameTimeNs, long releaseTimeNs) {
      // Compares the elapsed release time with the elapsed frame time since the sync point; a gap
      // over 20,000,000 ns (20 ms) counts as drift.
      return Math.abs(releaseTimeNs - this.frameOffsetNs - (frameTimeNs - this.syncTimeNs)) > 20000000L;
   }

   // Returns the vsync time closest to releaseTime.
   private static long snapToVsync(long releaseTime, long sampledVsyncTime, long vsyncDuration) {
      // With a sample at 0, a period of 16 and a release at 37: snappedAfter is 32, then 37 > 32
      // makes the pair 32 and 48.
      long snappedAfter = sampledVsyncTime + (releaseTime - sampledVsyncTime) / vsyncDuration * vsyncDuration;
      long snappedBefore;
      if(releaseTime <= snappedAfter) {
         snappedBefore = snappedAfter - vsyncDuration;
      } else {
         snappedBefore = snappedAfter;
         snappedAfter = vsyncDuration + snappedAfter;
      }

      // 48 is 11 away and 32 is 5 away, so 32 is returned; on a tie the earlier vsync wins.
      return snappedAfter - releaseTime >= releaseTime - snappedBefore ? snappedBefore : snappedAfter;
   }

   public long adjustReleaseTime(long framePresentationTimeUs, long unadjustedReleaseTimeNs) {
      long framePresentationTimeNs = 1000L * framePresentationTimeUs;
      long adjustedFrameTimeNs;
      long adjustedReleaseTimeNs;
      if(this.isSynced) {
         // A repeated presentation time, such as a re-rendered frame, neither advances the count
         // nor moves the base.
         if(framePresentationTimeUs != this.previousUnadjustedTime) {
            ++this.frameCount;
            this.adjustedTimeBase = this.lastReleaseTime;
         }

         // Before six frames, the caller's time passes through, and only a drift check can trigger
         // a resync.
         if(this.frameCount >= 6L) {
            // Derive the frame time from the average frame duration since the last sync.
            long averageFrameDurationNs = (framePresentationTimeNs - this.syncTimeNs) / this.frameCount;
            adjustedFrameTimeNs = this.adjustedTimeBase + averageFrameDurationNs;
            if(this.isDriftTooLarge(adjustedFrameTimeNs, unadjustedReleaseTimeNs)) {
               this.isSynced = false;
               adjustedReleaseTimeNs = unadjustedReleaseTimeNs;
               adjustedFrameTimeNs = framePresentationTimeNs;
            } else {
               // Maps the predicted frame time onto the release clock by the offset fixed at the
               // sync point.
               adjustedReleaseTimeNs = this.frameOffsetNs + adjustedFrameTimeNs - this.syncTimeNs;
            }
         } else {
            if(this.isDriftTooLarge(framePresentationTimeNs, unadjustedReleaseTimeNs)) {
               this.isSynced = false;
            }
            adjustedReleaseTimeNs = unadjustedReleaseTimeNs;
            adjustedFrameTimeNs = framePresentationTimeNs;
         }
      } else {
         adjustedReleaseTimeNs = unadjustedReleaseTimeNs;
         adjustedFrameTimeNs = framePresentationTimeNs;
      }

      // Makes this frame the new sync point; this runs on the first call after enable and after
      // any drift reset.
      if(!this.isSynced) {
         this.syncTimeNs = framePresentationTimeNs;
         this.frameOffsetNs = unadjustedReleaseTimeNs;
         this.frameCount = 0L;
         this.isSynced = true;
         this.onSyncReset();
      }

      this.previousUnadjustedTime = framePresentationTimeUs;
      this.lastReleaseTime = adjustedFrameTimeNs;
      // Zero means no vsync has been sampled yet or sampling was stopped, so the time is not
      // snapped.
      if(this.choreographerOwner != null && this.choreographerOwner.lastFrameTimeNs != 0L) {
         // Subtracting the offset schedules the release ahead of the chosen vsync.
         return snapToVsync(adjustedReleaseTimeNs, this.choreographerOwner.lastFrameTimeNs, this.vsyncDurationNs) - this.vsyncOffsetNs;
      }

      return adjustedReleaseTimeNs;
   }

   public void disable() {
      if(this.useDefaultVsync) {
         this.choreographerOwner.stopUpdates();
      }

   }

   public void enable() {
      // Forces the next adjustReleaseTime call to start a new sync point.
      this.isSynced = false;
      if(this.useDefaultVsync) {
         this.choreographerOwner.startUpdates();
      }

   }

   /**
    * Called on every sync reset; it does nothing here and is open to subclasses.
    */
   protected void onSyncReset() {
   }

   private static final class ChoreographerOwner implements Handler.Callback, Choreographer.FrameCallback {
      /**
       * Created when the class loads, which starts its handler thread then.
       */
      private static final FrameReleaseTimeHelper.ChoreographerOwner instance = new FrameReleaseTimeHelper.ChoreographerOwner();
      private int callbackCount;
      private Choreographer choreographer;
      private final Handler handler;
      private final HandlerThread handlerThread = new HandlerThread("ChoreographerOwner:Handler");
      /**
       * Written on the handler thread in doFrame and read on the caller's thread in
       * adjustReleaseTime.
       */
      public volatile long lastFrameTimeNs;

      private ChoreographerOwner() {
         this.handlerThread.start();
         this.handler = new Handler(this.handlerThread.getLooper(), this);
         // Message 0 makes Choreographer.getInstance run on the handler thread, which has a
         // looper; the message queue keeps this before any start or stop.
         this.handler.sendEmptyMessage(0);
      }

      private void addFrameCallback() {
         // Reference count: only the first start posts a frame callback, and only the last stop
         // removes it.
         ++this.callbackCount;
         if(this.callbackCount == 1) {
            this.choreographer.postFrameCallback(this);
         }

      }

      public static FrameReleaseTimeHelper.ChoreographerOwner getInstance() {
         return instance;
      }

      private void initChoreographer() {
         this.choreographer = Choreographer.getInstance();
      }

      private void removeFrameCallback() {
         --this.callbackCount;
         if(this.callbackCount == 0) {
            this.choreographer.removeFrameCallback(this);
            // Resets to zero so adjustReleaseTime stops snapping to a stale sample.
            this.lastFrameTimeNs = 0L;
         }

      }

      @Override
      public void doFrame(long frameTimeNanos) {
         this.lastFrameTimeNs = frameTimeNanos;
         // Re-arms itself, so the vsync sample is refreshed about every 500 ms until it is
         // removed.
         this.choreographer.postFrameCallbackDelayed(this, 500L);
      }

      @Override
      public boolean handleMessage(Message message) {
         // Codes 0, 1 and 2 come from the constructor, startUpdates and stopUpdates; other codes
         // are left unhandled.
         switch(message.what) {
         case 0:
            this.initChoreographer();
            return true;
         case 1:
            this.addFrameCallback();
            return true;
         case 2:
            this.removeFrameCallback();
            return true;
         default:
            return false;
         }
      }

      public void startUpdates() {
         this.handler.sendEmptyMessage(1);
      }

      public void stopUpdates() {
         this.handler.sendEmptyMessage(2);
      }
   }
}
