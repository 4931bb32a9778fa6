/*
 * Outcome of one step: an error, a value of any type, or neither.
 */
package com.obridex.gallery.repository.transaction;

final class TransactionResult {

    private Exception error;
    private Object value;

    public Exception getError() {
        return error;
    }

    public void setError(Exception error) {
        this.error = error;
    }

    public <T> void setValue(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue() {
        return (T) value;
    }

    public boolean hasError() {
        return error != null;
    }
}
