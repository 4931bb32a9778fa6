/*
 * Waits a fixed 500 ms on a background thread, then, back on the main thread, asks the fragment's
 * tileLoader to load tiles. A cancel during the wait skips the load. loadTiles then clears
 * fragment.loadTilesTask so the fragment can start a fresh task later.
 */
package com.obridex.gallery.darkroom;

import android.os.AsyncTask;
import android.util.Log;

// Waits 500 ms in 50 ms steps, then loads the tiles unless cancelled meanwhile.
class LoadTilesTask extends AsyncTask {
    /**
     * Counts down by 50 per pass and is never reset, so each task instance waits only once.
     */
    private long delayRemaining = 500L;
    final DarkRoomFragment fragment;

    LoadTilesTask(DarkRoomFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The raw AsyncTask parameter array is cast to Void[]; the wait returns null, which
        // onPostExecute passes on to loadTiles.
        return this.waitForDelay((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.loadTiles((Void) result);
    }

    protected Void waitForDelay(Void... params) {
        // Cancellation is checked every 50 ms, so the wait stops within one step. At most 500 / 50
        // = 10 passes.
        while (!this.isCancelled() && this.delayRemaining > 0L) {
            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
            }

            // The decrement runs even after an interrupted sleep, so the loop still ends after 10
            // passes.
            this.delayRemaining -= 50L;
        }

        return null;
    }

    protected void loadTiles(Void result) {
        // Tiles load only if the task was not cancelled during the wait.
        if (!this.isCancelled()) {
            Log.d(DarkRoomFragment.TAG, "loadTiles: load tiles");
            this.fragment.tileLoader.loadTiles();
        }

        // The fragment's task reference is cleared whether or not tiles were loaded.
        this.fragment.loadTilesTask = null;
    }
}
