/*
 * Throttles a stream of timestamps: shouldTrigger passes the first call after construction or
 * reset, then one call each time the time elapsed since the last passing call reaches the
 * interval.
 */
package com.obridex.gallery.view.darkroom.video;

final class IntervalGate {

    private final int interval;
    private long lastTime;
    private long accumulated;

    public IntervalGate(int interval) {
        this.interval = interval;
    }

    public void reset(){
        lastTime = 0;
        accumulated = 0;
    }

    public boolean shouldTrigger(long currentTime){
       if (lastTime != 0){
           accumulated += (currentTime - lastTime);
           // E.g. interval 1000 with calls at 100, 600 and 1200 gives true, false, true; any time
           // beyond the interval is dropped because accumulated goes back to 0, not to the excess.
           if (accumulated >= interval){
               accumulated = 0;
           }else {
               lastTime = currentTime;
               return false;
           }
       }

        lastTime = currentTime;
        return true;
    }


}
