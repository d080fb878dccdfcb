/*
 * Tracks one file's modification time. setTarget resolves the file, init stores its time,
 * reloadingRequired compares the current time with the stored one, and reloadingPerformed stores
 * the new time. setTarget must run before init, and init before the first check.
 */
package com.caltavex.framework.reload;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Requires reloading when the target file was modified since the last load.
 * The target is the file URL or class-path resource URL that ReloadAdvice.init hands over, or a File.
 */
public class FileChangedReloadStrategy implements ReloadStrategy {

    private File file;

    private long lastModified;

    public void setTarget(Object target) {
        if (target instanceof URL) {
            try {
                // URL paths are percent-encoded, so a space arrives as %20; decoding turns the
                // path back into a file-system path.
                file = new File(URLDecoder.decode(((URL) target).getFile(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e.getMessage());
            }
        } else {
            file = (File) target;
        }
    }

    /**
     * Records the file's modification time of the initial load.
     */
    public void init() {
        lastModified = file.lastModified();
    }

    public boolean reloadingRequired() {
        // Any change counts, earlier or later. A missing file reports 0, so deleting it also makes
        // this true.
        return file.lastModified() != lastModified;
    }

    public void reloadingPerformed() {
        lastModified = file.lastModified();
    }
}
