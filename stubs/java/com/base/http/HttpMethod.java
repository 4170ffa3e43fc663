package com.base.http;

/** Stand-in for the maker's HTTP SDK method names. */
public enum HttpMethod {
    GET, POST, PUT, DELETE, HEAD
}
