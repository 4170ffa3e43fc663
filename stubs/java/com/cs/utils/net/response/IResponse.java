package com.cs.utils.net.response;

/** Stand-in for the maker's HTTP response: the body bytes. */
public interface IResponse {
    Object getResponse();
}
