package com.torvetec.module.common.base.model.error;

/**
 * An error a data source reports itself (for example an empty reply), as opposed to one thrown by
 * the transport.
 */
public class ErrorThrowable extends RuntimeException {

    public ErrorThrowable(String message) {
        super(message);
    }
}
