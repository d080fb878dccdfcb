package com.caltavex.service.templateEngine;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

public class TemplateEngineTest extends TestCase {

    public void testMergeByExtension() throws Exception {
        Map args = new HashMap();
        args.put("variable", "v1");
        assertEquals("Hello v1 from Velocity\n", TemplateUtil.merge("hello.vm", args));
        assertEquals("<p>Hello v1 from Groovy</p>\n", TemplateUtil.merge("hello.html", args));
        try {
            TemplateUtil.merge("hello.txt", args);
            fail("txt is not mapped");
        } catch (TemplateException expected) {
        }
        // a Groovy template edited on disk is compiled again
        File file = new File("src/test/templates/edited.html");
        try {
            write(file, "A ${variable}");
            assertEquals("A v1", TemplateUtil.merge("edited.html", args));
            write(file, "BB ${variable}");
            assertEquals("BB v1", TemplateUtil.merge("edited.html", args));
        } finally {
            file.delete();
        }
    }

    private static void write(File file, String text) throws Exception {
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
    }
}
