package com.cs.bd.utils;

import java.io.File;

/** Stand-in for the maker's file helper: deletes a directory and everything in it. */
public class FileUtils {

    public static boolean deleteDirectory(String path) {
        return path != null && delete(new File(path));
    }

    static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
