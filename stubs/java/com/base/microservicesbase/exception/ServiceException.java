package com.base.microservicesbase.exception;

/** Stand-in for the maker's microservice SDK exception: the service answered with an error. */
public class ServiceException extends Exception {
    public ServiceException(String format, Object... args) {
        super(String.format(format, args));
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
