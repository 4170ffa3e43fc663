package com.base.microservicesbase.exception;

/** Stand-in for the maker's microservice SDK exception: processing a request or reply failed. */
public class ProcessException extends Exception {
    public ProcessException(String message, Throwable cause) {
        super(message, cause);
    }
}
