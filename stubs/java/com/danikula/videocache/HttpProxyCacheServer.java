package com.danikula.videocache;

import android.content.Context;

import com.danikula.videocache.file.FileNameGenerator;

import app.core.httpclient.ServerSetting;

/**
 * Stand-in for the video cache proxy: no local proxy runs, so the player gets the source URL
 * itself (sent to the configured server for placeholder hosts).
 */
public class HttpProxyCacheServer {

    public final FileNameGenerator fileNameGenerator;
    public final long maxCacheSize;

    HttpProxyCacheServer(Builder builder) {
        fileNameGenerator = builder.fileNameGenerator;
        maxCacheSize = builder.maxCacheSize;
    }

    public String getProxyUrl(String url) {
        return ServerSetting.rewrite(url);
    }

    public static class Builder {
        FileNameGenerator fileNameGenerator;
        long maxCacheSize;

        public Builder(Context context) {
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            fileNameGenerator = generator;
            return this;
        }

        public Builder maxCacheSize(long size) {
            maxCacheSize = size;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
