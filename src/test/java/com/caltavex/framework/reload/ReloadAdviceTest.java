/*
 * Exercises the reload advice around the FileData bean by changing its backing file on disk
 * between calls. The first test rewrites the file, moves its modified time forward and expects
 * exactly one extra load. The second renames the file away so the reload fails, then restores it
 * and expects the next call to succeed with the original line. Both put the file's text and time
 * back in finally.
 */
package com.caltavex.framework.reload;

import com.caltavex.framework.DefaultBeanFactory;

import java.io.File;
import java.io.FileWriter;
import java.net.URLDecoder;
import java.util.Collections;

import junit.framework.TestCase;

public class ReloadAdviceTest extends TestCase {

    public void testReloadWhenFileChanged() throws Exception {
        FileData data = (FileData) DefaultBeanFactory.getBean("reload.fileData");
        // The resource URL is decoded so that a path with escaped characters, such as spaces,
        // names the real file.
        File file = new File(URLDecoder.decode(getClass().getResource("/reload-data.txt").getFile(), "UTF-8"));
        int loads = data.getLoads();
        assertEquals(Collections.singletonList("first"), data.getLines());
        // Reading the lines did not raise the load count, because the file's time had not moved.
        assertEquals("unchanged file: nothing reloads", loads, data.getLoads());
        long modified = file.lastModified();
        try {
            write(file, "second\n");
            // The time is set explicitly rather than left to the write, so it surely differs from
            // the recorded one.
            file.setLastModified(modified + 2000);
            // clear and load ran before the call: only the new line is there
            assertEquals(Collections.singletonList("second"), data.getLines());
            assertEquals(loads + 1, data.getLoads());
        } finally {
            write(file, "first\n");
            file.setLastModified(modified);
        }
    }

    public void testFailedReloadFailsTheCallAndIsTriedAgain() throws Exception {
        FileData data = (FileData) DefaultBeanFactory.getBean("reload.fileData");
        File file = new File(URLDecoder.decode(getClass().getResource("/reload-data.txt").getFile(), "UTF-8"));
        File aside = new File(file.getPath() + ".aside");
        long modified = file.lastModified();
        // Renaming keeps the content intact, so the file comes back unchanged.
        assertTrue(file.renameTo(aside));
        try {
            // the file is gone: clear runs, load fails, and so does the call
            data.getLines();
            fail("the call went on against a cleared target");
        } catch (RuntimeException expected) {
        } finally {
            assertTrue(aside.renameTo(file));
        }
        // Moving the time 4 seconds past the original makes the file look changed again, so the
        // next call tries the load once more.
        file.setLastModified(modified + 4000);
        try {
            assertEquals(Collections.singletonList("first"), data.getLines());
        } finally {
            file.setLastModified(modified);
            data.getLines();
        }
    }

    private static void write(File file, String text) throws Exception {
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
    }
}
