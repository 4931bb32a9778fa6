/*
 * Base for one step of an operation: prepare runs on the main thread, runInBackground on a worker
 * thread, then commit on the main thread, all doing nothing by default; fail and succeed record
 * the outcome.
 */
package com.obridex.gallery.repository.transaction;

abstract class Transaction {

    private final TransactionDependencies dependencies;
    private final TransactionResult result;

    Transaction(TransactionDependencies dependencies) {
        this.dependencies = dependencies;
        this.result = new TransactionResult();
    }

    TransactionDependencies getDependencies() {
        return dependencies;
    }

    TransactionResult getResult() {
        return result;
    }

    void prepare() {
    }

    void runInBackground() {
    }

    void fail(Exception error) {
        result.setError(error);
    }

    void succeed(Object value) {
        result.setValue(value);
    }

    void commit() {
    }
}
