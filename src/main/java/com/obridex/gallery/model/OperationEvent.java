/*
 * Reports one step of an Operation as a plain state, a progress update or an error. The progress
 * constructor sets state PROGRESS and the error constructor sets ERROR. The state-only constructor
 * leaves both progress and error null, so each getter returns a value only for the matching
 * constructor.
 */
package com.obridex.gallery.model;

public final class OperationEvent {
    private final Progress progress;
    private final State state;
    private final Operation operation;
    private final Exception error;

    public OperationEvent(Operation operation, State state) {
        this(operation, state, null, null);
    }

    private OperationEvent(Operation operation, State state, Progress progress, Exception error) {
        this.state = state;
        this.operation = operation;
        this.progress = progress;
        this.error = error;
    }

    public OperationEvent(Operation operation, Progress progress) {
        this(operation, State.PROGRESS, progress, null);
    }

    public OperationEvent(Operation operation, Exception error) {
        this(operation, State.ERROR, null, error);
    }

    public State getState() {
        return state;
    }

    public Operation getOperation() {
        return operation;
    }

    public Progress getProgress() {
        return progress;
    }

    public Exception getError() {
        return error;
    }

    public enum State {
        BEGUN,
        ENDED,
        PROGRESS,
        ERROR
    }
}
