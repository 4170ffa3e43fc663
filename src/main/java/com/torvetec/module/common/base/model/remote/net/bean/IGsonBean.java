package com.torvetec.module.common.base.model.remote.net.bean;

/**
 * Marks a bean that Gson fills from server JSON.
 */
public interface IGsonBean {
}
