package com.example.epcr.extra;

import java.io.File;

public class FileUtils {

    /**
     * Deletes a file, or a folder with everything in it. Returns whether it is gone.
     */
    public static boolean DeleteFile(File file) {
        // Tried first, so a link to a folder is removed itself, never followed.
        if (file.delete() || !file.exists()) return true;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    DeleteFile(child);
                }
            }
        }
        return file.delete() || !file.exists();
    }
}
