package com.base.microservicesbase.exception;

/** Stand-in for the maker's microservice SDK exception of the same name. */
public class MissingArgumentException extends Exception {
    public MissingArgumentException(String message) {
        super(message);
    }
}
