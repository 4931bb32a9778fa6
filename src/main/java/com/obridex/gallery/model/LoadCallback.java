/*
 * Receives a load's outcome: one result, or the exception that ended it.
 */
package com.obridex.gallery.model;

public interface LoadCallback<T> {

    void onSuccess(T result);

    void onError(Exception exception);
}
