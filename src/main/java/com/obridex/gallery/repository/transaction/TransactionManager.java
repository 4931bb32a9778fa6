/*
 * Runs the steps of one operation strictly one after another, each as its own AsyncTask, because a
 * step's task is executed only from the previous task's onPostExecute. Steps are queued through
 * the typed methods before start, which posts the begin event and runs the first step. After each
 * step the finished fraction is posted. The first failing step ends the whole operation with a
 * fail event and the rest never run. When the last step succeeds, end is posted with that step's
 * value. A manager can be started once.
 */
package com.obridex.gallery.repository.transaction;

import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.MoveListener;
import com.obridex.gallery.model.Operation;
import com.obridex.gallery.model.Progress;

import java.util.ArrayList;
import java.util.List;

final class TransactionManager {


    /**
     * Steps not yet executed; the head is removed just before it runs.
     */
    private final List<StepTask> pending;
    private final Operation.OperationType operation;
    private final TransactionDependencies dependencies;
    private boolean started;
    private int total;
    /**
     * Steps completed out of total, kept so the in-step progress from copies can be combined with
     * it.
     */
    private Progress stepsDone;
    private final MoveListener progressListener = new MoveListener() {
        @Override
        public void onMoved(int position, int total) {
            // Set at start, so progress reported during the first step is shown too.
            if (stepsDone != null) {
                Progress stepProgress = new Progress(position, total);
                Progress allStepsProgress = new Progress(stepsDone, stepProgress);
                dependencies.getState().updateProgress(allStepsProgress);
            }
        }
    };

    TransactionManager(Operation.OperationType operation, TransactionDependencies dependencies) {
        this.operation = operation;
        this.dependencies = dependencies;
        this.pending = new ArrayList<>();
    }

    private void enqueue(Transaction transaction) {
        if (started) {
            throw new IllegalArgumentException("Cannot add transaction after transaction manager is started");
        }

        pending.add(new StepTask(this, transaction));
    }

    private void runNext() {
        // Removing before execute keeps pending.size() equal to the steps still waiting once a
        // step finishes.
        StepTask task = pending.remove(0);
        task.execute();
    }

    private void onStepDone(Transaction operation) {
        // Example: with total 3, pending holds 2 after the first step, so 1 of 3 is posted.
        stepsDone = new Progress(total - pending.size(), total);
        dependencies.getState().updateProgress(stepsDone);
        TransactionResult result = operation.getResult();
        if (result.hasError()) {
            IllegalArgumentException exception = new IllegalArgumentException("Transaction error for operation: " + this.operation, result.getError());
            // The error is also logged to Crashlytics, wrapped with the operation type.
            Crashlytics.logException(exception);
            dependencies.getState().fail(new Operation(this.operation), result.getError());
        } else if (pending.isEmpty()) {
            // Only the last step's value reaches the end event.
            dependencies.getState().end(new Operation(this.operation, result.getValue()));
        } else {
            runNext();
        }
    }

    public void start() {
        if (started) {
            throw new IllegalArgumentException("Cannot start already started transaction manager");
        }

        started = true;
        total = pending.size();
        stepsDone = new Progress(0, total);
        dependencies.getState().begin(new Operation(this.operation));
        // A manager with no steps posts begin and end straight away.
        if (pending.isEmpty()) {
            dependencies.getState().end(new Operation(this.operation));
        } else {
            runNext();
        }
    }

    void removeAlbum(Album album) {
        DeleteAlbumTransaction operation = new DeleteAlbumTransaction(dependencies, album);
        enqueue(operation);
    }

    void deleteMediaItem(Media media) {
        DeleteMediaTransaction operation = new DeleteMediaTransaction(dependencies, media);
        enqueue(operation);
    }

    void copyMediaItem(Media media, Album album) {
        CopyMediaTransaction operation = new CopyMediaTransaction(dependencies, media, album, progressListener);
        enqueue(operation);
    }

    void createFolder(String parentPath, String folderName) {
        CreateFolderTransaction operation = new CreateFolderTransaction(dependencies, parentPath, folderName);
        enqueue(operation);
    }

    void deleteMediaItems(List<Media> media) {
        DeleteAlbumsTransaction operation = new DeleteAlbumsTransaction(dependencies, media);
        enqueue(operation);
    }

    void moveMediaItems(List<Media> media, Album album) {
        MoveMediaTransaction operation = new MoveMediaTransaction(dependencies, media, album);
        enqueue(operation);
    }

    void addAlbum(Album album) {
        CopyAlbumTransaction operation = new CopyAlbumTransaction(dependencies, album);
        enqueue(operation);
    }

    void moveMediaItem(Media media, Album album) {
        // Copy is queued before delete, so a failed copy stops the operation before the source is
        // removed.
        copyMediaItem(media, album);
        deleteMediaItem(media);
    }

    /**
     * Each task is single-use, as AsyncTask allows one execute per instance.
     */
    private static final class StepTask extends AsyncTask<Void, Void, Void> {

        private final TransactionManager manager;
        private final Transaction step;

        StepTask(TransactionManager manager, Transaction step) {
            this.manager = manager;
            this.step = step;
        }

        @Override
        protected void onPreExecute() {
            step.prepare();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            step.runInBackground();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // commit runs whether or not the background work failed; the result is inspected only
            // afterwards.
            step.commit();
            manager.onStepDone(step);
        }
    }
}
