/*
 * Tests TemplateUtil's choice of engine by file extension and the recompiling of a Groovy template
 * edited on disk. It also loads a Velocity engine in isolation, as a web application would.
 * Templates are read from src/test/templates; the second test builds its web application folder
 * under target.
 */
package com.caltavex.service.templateEngine;

import java.io.File;
import java.io.FileWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import junit.framework.TestCase;

import org.apache.commons.beanutils.PropertyUtils;
import org.springframework.beans.factory.InitializingBean;

public class TemplateEngineTest extends TestCase {

    public void testMergeByExtension() throws Exception {
        Map args = new HashMap();
        args.put("variable", "v1");
        assertEquals("Hello v1 from Velocity\n", TemplateUtil.merge("hello.vm", args));
        // Same arguments, different engine: .vm goes to Velocity and .html to Groovy.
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
            // Merging after the rewrite must give the new text, so a compiled template must not be
            // reused once its file has changed.
            assertEquals("BB v1", TemplateUtil.merge("edited.html", args));
        } finally {
            // Deleted in finally so a failed assertion does not leave the file behind for the next
            // run.
            file.delete();
        }
    }

    /**
     * A web application under a folder whose name has a space and a non-ASCII letter: the engine
     * class is loaded by a loader whose class-path root is that application's WEB-INF/classes.
     */
    public void testVelocityInWebAppUnderFolderWithSpace() throws Exception {
        File app = new File("target/web app \u00e9");
        final File classes = new File(app, "WEB-INF/classes");
        classes.mkdirs();
        new File(app, "tpl").mkdirs();
        write(new File(app, "tpl/hello.vm"), "Hello $variable");
        final String name = VelocityEngineImpl.class.getName();
        // The location of the engine class's own jar or folder, so the new loader can define that
        // class itself.
        URL[] code = {VelocityEngineImpl.class.getProtectionDomain().getCodeSource().getLocation()};
        ClassLoader loader = new URLClassLoader(code, getClass().getClassLoader()) {
            protected Class loadClass(String className, boolean resolve) throws ClassNotFoundException {
                // Child-first for the engine class only: this loader defines it, so the engine
                // reports this loader as its class loader. Every other class comes from the
                // parent.
                return className.equals(name) ? findClass(className) : super.loadClass(className, resolve);
            }

            public URL getResource(String resource) {
                try {
                    // The empty resource name answers with WEB-INF/classes as the class-path root;
                    // every other name goes to the normal lookup.
                    return resource.length() == 0 ? classes.toURI().toURL() : super.getResource(resource);
                } catch (MalformedURLException e) {
                    // getResource cannot declare the checked MalformedURLException, so it is
                    // wrapped.
                    throw new IllegalStateException(e);
                }
            }
        };
        Object engine = loader.loadClass(name).newInstance();
        Properties p = new Properties();
        // A relative path, expected to resolve against the web application folder and not the
        // working directory.
        p.setProperty("file.resource.loader.path", "tpl");
        p.setProperty("runtime.log.logsystem.class", "org.apache.velocity.runtime.log.CommonsLogLogChute");
        // Set by reflection because the engine's class comes from the other loader and cannot be
        // cast to this test's VelocityEngineImpl. The interface casts below work because
        // InitializingBean and ITemplateEngine still come from the parent loader.
        PropertyUtils.setProperty(engine, "p", p);
        ((InitializingBean) engine).afterPropertiesSet();
        assertEquals("Hello v1", ((ITemplateEngine) engine).merge("hello.vm", Collections.singletonMap("variable", "v1")));
    }

    private static void write(File file, String text) throws Exception {
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
    }
}
