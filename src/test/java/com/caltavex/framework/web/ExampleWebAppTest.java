/*
 * Boots the example web application in an embedded Jetty server once for the whole suite and
 * checks its pages over real HTTP on the loopback interface. suite() wraps the TestSuite in a
 * TestSetup, so start runs before the first test and stop runs after the last. While the server
 * starts, standard output is captured into banner. The tests share the static server and banner
 * fields. get reads the bound port from the server's first connector, so it works only after setUp
 * has run. main calls the same start on a fixed port and blocks.
 */
package com.caltavex.framework.web;

import com.caltavex.framework.DefaultBeanFactory;
import com.caltavex.service.lockservice.LockManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import junit.extensions.TestSetup;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.struts.util.MessageResources;
import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;

/**
 * The example web application (src/test/webapp) in Jetty on a free localhost port, once for these tests.
 */
public class ExampleWebAppTest extends TestCase {

    /**
     * Shared by all tests; it is set in setUp and stays null until then, so get only works when
     * the tests run through suite().
     */
    private static Server server;
    /**
     * Everything printed to System.out while the server started; testStartupBannerNamesPilotChain
     * searches it.
     */
    private static String banner;

    public static Test suite() {
        return new TestSetup(new TestSuite(ExampleWebAppTest.class)) {
            protected void setUp() throws Exception {
                PrintStream out = System.out;
                ByteArrayOutputStream printed = new ByteArrayOutputStream();
                // Autoflush pushes each println into the byte buffer, so the text is there when
                // banner is read.
                System.setOut(new PrintStream(printed, true));
                try {
                    server = start(0);
                } finally {
                    // Restoring in finally keeps later output on the console even when startup
                    // throws.
                    System.setOut(out);
                }
                // Read only after System.out is restored, so nothing printed after startup ends up
                // in banner.
                banner = printed.toString();
            }

            protected void tearDown() throws Exception {
                server.stop();
            }
        };
    }

    /**
     * Starts the example on 127.0.0.1 (port 0 takes a free one).
     */
    static Server start(int port) throws Exception {
        Server server = new Server(new InetSocketAddress("127.0.0.1", port));
        WebAppContext webApp = new WebAppContext("src/test/webapp", "/");
        // the test class path, so DefaultBeanFactory and its context are the tests' own
        webApp.setParentLoaderPriority(true);
        // tag libraries: the framework's (target/classes/META-INF) and Struts'
        webApp.setAttribute(WebInfConfiguration.CONTAINER_JAR_PATTERN, ".*/classes/.*|.*/struts-[^/]*\\.jar$");
        // A failure while the web application starts is thrown out of server.start, so setUp fails
        // instead of every test meeting an unavailable context.
        webApp.setThrowUnavailableOnStartupException(true);
        // Adds annotation processing to the server's default configuration list, just before the
        // jetty-web.xml step.
        Configuration.ClassList.setServerDefault(server).addBefore(
                JettyWebXmlConfiguration.class.getName(), AnnotationConfiguration.class.getName());
        server.setHandler(webApp);
        server.start();
        return server;
    }

    /**
     * The example application on http://localhost:8080/ (README: mvn test-compile exec:exec).
     */
    public static void main(String[] args) throws Exception {
        start(8080).join();
    }

    private static String get(String path, int status) throws Exception {
        // The real port is known only from the started connector, because start may have been
        // given port 0.
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/" + path).openConnection();
        // A page that hangs fails the test after 20 seconds instead of blocking the suite; no
        // connect timeout is set.
        c.setReadTimeout(20000);
        // The path is the assertion message, so a wrong status names the request that caused it.
        assertEquals(path, status, c.getResponseCode());
        // HttpURLConnection throws from getInputStream for 4xx and 5xx responses, so the body of
        // those comes from the error stream.
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0;) {
            body.write(b, 0, n);
        }
        in.close();
        // Decoded as UTF-8 whatever charset the response declares.
        return body.toString("UTF-8");
    }

    private static void assertContains(String expected, String page) {
        assertTrue(expected + " in " + page, page.indexOf(expected) >= 0);
    }

    public void testStartupBannerNamesPilotChain() {
        assertContains("pilot say: pilot\n -> caltavex framework example\n -> Spring 2.0.8", banner);
    }

    public void testMethodRunsAndJspShowsCodeAndLock() throws Exception {
        try {
            // lockManager is fetched from the test's own DefaultBeanFactory, and because the
            // webapp loads classes from the test class path it is the same lock store that the
            // request wrote to.
            String locked = get("example.do?method=lock&codeId=PO&sheetFlowNO=EXAMPLE-1", 200);
            assertContains("Sheet EXAMPLE-1 is locked by example.", locked);
            assertContains("Code: Purchase order", locked);
            assertContains("Locked by example", locked);
            assertTrue(((LockManager) DefaultBeanFactory.getBean("lockManager")).checkLockValid("EXAMPLE-1"));

            String free = get("example.do?method=view&codeId=SO&sheetFlowNO=EXAMPLE-2", 200);
            assertContains("Sheet EXAMPLE-2 was read.", free);
            assertContains("Code: Sales order", free);
            // EXAMPLE-2 was never locked, so the JSP prints no locker line.
            assertEquals(-1, free.indexOf("Locked by"));
        } finally {
            ((LockManager) DefaultBeanFactory.getBean("lockManager")).unlock("EXAMPLE-1", "example");
        }
    }

    public void testErrorsAddedByMethodAreShown() throws Exception {
        assertContains("No code ZZ of type EXAMPLE_SHEET.", get("example.do?method=view&codeId=ZZ&sheetFlowNO=S-1", 200));
    }

    public void testMissingAndUnknownMethod() throws Exception {
        MessageResources local = MessageResources.getMessageResources("com.caltavex.framework.web.struts.LocalStrings");
        // With no method parameter the response is 400; with an unknown name it is 500. In both
        // cases the body holds the LocalStrings message formatted with the path and the parameter
        // name or value.
        assertContains(local.getMessage("dispatch.parameter", "/example", "method"), get("example.do", 400));
        assertContains(local.getMessage("dispatch.method", "/example", "nothing"), get("example.do?method=nothing", 500));
        // execute is not a method to dispatch to: it would call itself without end
        assertContains(local.getMessage("dispatch.method", "/example", "execute"), get("example.do?method=execute", 500));
    }

    public void testFailingMethodReturnsInputPageWithError() throws Exception {
        // fail throws, yet the status is 200: the input page comes back with the exception message
        // used as the error key.
        String page = get("example.do?method=fail", 200);
        assertContains("<h1>Example sheet</h1>", page);
        assertContains("The example method failed.", page);
    }

    public void testExceptionHandlerRemovesFormAndForwards() throws Exception {
        // The exampleSession mapping's exception handler forwards to a failure page and drops the
        // session-scoped form first.
        String page = get("exampleSession.do?method=fail", 200);
        assertContains("<h1>Failed</h1>", page);
        assertContains("Form in session: false", page);
    }

    public void testFilterKeepsHibernateSessionOpen() throws Exception {
        // The page prints whether the session that ExampleAction.view put in the request is still
        // open while the JSP renders.
        assertContains("Hibernate session open: true", get("example.do?method=view&codeId=PO&sheetFlowNO=EXAMPLE-3", 200));
    }
}
