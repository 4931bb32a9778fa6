/*
 * Runs a media operation one item at a time. onPreExecute starts the operation on the host,
 * doInBackground hands each item to the subclass's processMedia and then calls finishTask, and
 * onPostExecute finishes or fails the operation. A shared callback counts successes into
 * completedCount and reports them to the host, and the task also acts as a ProgressListener for
 * progress within an item.
 */
package com.obridex.gallery.model.internal.sync.operations;

import android.os.AsyncTask;

import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.Operation;
import com.obridex.gallery.model.ProgressListener;
import com.obridex.gallery.model.ResultCallback;
import com.obridex.gallery.model.SyncProgress;
import com.obridex.gallery.model.internal.SyncHost;

import java.util.ArrayList;
import java.util.List;

abstract class BaseTask extends AsyncTask<Void, Void, TaskResult>
        implements ProgressListener {
    private final SyncHost host;

    private final Operation.Type type;
    private final List<Media> mediaList;
    private final int totalCount;
    private int completedCount;
    private SyncProgress progress;

    public BaseTask(SyncHost host, Operation.Type type, List<Media> mediaList) {
        this.host = host;
        this.type = type;
        this.mediaList = new ArrayList<>(mediaList);
        // totalCount is set before progress is built, because getTotalCount can be overridden and
        // the override in DeleteAlbumTask reads it through super.
        this.totalCount = mediaList.size();

        progress = new SyncProgress(0, getTotalCount());
    }

    public SyncHost getHost() {
        return host;
    }

    @Override
    protected void onPreExecute() {
        host.startOperation(new Operation(type));
    }

    @Override
    protected final TaskResult doInBackground(Void... params) {
        final TaskResult result = new TaskResult();

        final ResultCallback<String> callback = new ResultCallback<String>() {
            @Override
            public void onSuccess(String o) {
                // Each success counts one step: with 4 items, the second success reports 2 of 4.
                completedCount++;

                progress = new SyncProgress(completedCount, getTotalCount());
                host.reportProgress(progress);
            }

            @Override
            public void onError(Exception ex) {
                // Only the error is stored; the loop checks it before taking the next item.
                result.setError(ex);
            }

        };

        // Stop at the first error
        for(int i = 0; i < mediaList.size(); i++) {
            if (result.hasError()) {
                break;
            }
            processMedia(mediaList.get(i), callback);
        }

        // finishTask runs only when every item succeeded. An error it reports through the callback
        // before doInBackground returns still fails the operation.
        if (!result.hasError()) {
            finishTask(callback);
        }

        return result;
    }

    @Override
    public void onProgress(int currentProgress, int totalProgress) {
        // Combines the overall progress with step currentProgress + 1 of totalProgress, so a
        // zero-based 0 of 5 is reported as 1 of 5.
        host.reportProgress(new SyncProgress(progress, new SyncProgress(currentProgress + 1, totalProgress)));
    }

    @Override
    protected void onPostExecute(TaskResult result) {
        onTaskFinished(result);
    }

    protected void onTaskFinished(TaskResult result) {
        if (result.hasError()) {
            host.failOperation(new Operation(type), result.getError());
        } else {
            host.finishOperation(new Operation(type));
        }
    }

    abstract void processMedia(Media media, ResultCallback<String> callback);

    abstract void finishTask(ResultCallback<String> callback);

    protected List<Media> getMediaList() {
        return mediaList;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
