package com.obridex.gallery.imageview;

/**
 * Exception thrown when error reading image occured.
 */
public class DecodeException extends Exception {

    /**
     * Constructor.
     *
     * @param detailMessage detailed message
     * @param t             the cause
     */
    public DecodeException(String detailMessage, Throwable t) {
        // The cause may be an OutOfMemoryError, not only an Exception.
        super(detailMessage, t);
    }
}
