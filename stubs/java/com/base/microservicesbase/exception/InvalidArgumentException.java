package com.base.microservicesbase.exception;

/** Stand-in for the maker's microservice SDK exception of the same name. */
public class InvalidArgumentException extends Exception {
    public InvalidArgumentException(String message) {
        super(message);
    }
}
