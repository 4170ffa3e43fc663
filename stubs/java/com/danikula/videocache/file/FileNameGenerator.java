package com.danikula.videocache.file;

/** Stand-in for the video cache's file-name generator. */
public interface FileNameGenerator {
    String generate(String url);
}
