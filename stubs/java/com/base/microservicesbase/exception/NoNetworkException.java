package com.base.microservicesbase.exception;

/** Stand-in for the maker's microservice SDK exception of the same name. */
public class NoNetworkException extends Exception {
    public NoNetworkException(String message) {
        super(message);
    }
}
