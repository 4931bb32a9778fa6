/*
 * Holds the running operation and its latest progress, and posts each change as an OperationEvent
 * to one LiveData that callers observe. begin sets the operation, while end and fail clear both
 * fields.
 */
package com.obridex.gallery.repository.transaction;

import android.arch.lifecycle.MutableLiveData;

import com.obridex.gallery.model.Operation;
import com.obridex.gallery.model.OperationEvent;
import com.obridex.gallery.model.Progress;
import com.obridex.gallery.model.SingleLiveEvent;

final class TransactionState {

    private final MutableLiveData<OperationEvent> liveState;
    private Operation operation;
    private Progress progress;

    TransactionState() {
        this.liveState = new SingleLiveEvent<>();
    }

    MutableLiveData<OperationEvent> getLiveState() {
        return liveState;
    }

    void begin(Operation operation) {
        this.operation = operation;
        OperationEvent event = new OperationEvent(operation, OperationEvent.State.BEGUN);
        // postValue delivers on the main thread; when several values are posted before it runs,
        // observers get only the last one.
        liveState.postValue(event);
    }

    void fail(Operation operation, Exception error) {
        this.operation = null;
        this.progress = null;
        OperationEvent event = new OperationEvent(operation, error);
        liveState.postValue(event);
    }

    void updateProgress(Progress progress) {
        this.progress = progress;
        // Progress is stored even with no operation, but an event is posted only while one runs.
        if (operation != null) {
            OperationEvent event = new OperationEvent(operation, progress);
            liveState.postValue(event);
        }
    }

    Operation getOperation() {
        return operation;
    }

    void end(Operation operation) {
        this.operation = null;
        this.progress = null;
        OperationEvent event = new OperationEvent(operation, OperationEvent.State.ENDED);
        liveState.postValue(event);
    }

    Progress getProgress() {
        return progress;
    }
}
