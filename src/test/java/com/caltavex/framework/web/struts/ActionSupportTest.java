/*
 * Checks that ActionSupport and DispatchActionSupport keep each request's queued messages apart
 * when one action instance serves requests, first one after another and then two at once on
 * different threads. request builds a dynamic-proxy request in which only getParameter and the
 * attribute methods do anything. messages reads back the keys saved under Struts' MESSAGE_KEY
 * attribute. In the dispatch test, slow starts a second thread that runs fast on the same action
 * and waits for it, so the two requests overlap inside one instance in a fixed order.
 */
package com.caltavex.framework.web.struts;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import junit.framework.TestCase;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Messages of one request stay with that request when one action instance serves several.
 */
public class ActionSupportTest extends TestCase {

    /** A request with one parameter whose attributes live in a map. */
    private static HttpServletRequest request(final String parameter, final String value) {
        // Each proxy has its own map, so attributes set on one request never show on another.
        final Map attributes = new HashMap();
        return (HttpServletRequest) Proxy.newProxyInstance(ActionSupportTest.class.getClassLoader(),
                new Class[] {HttpServletRequest.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        String name = m.getName();
                        if (name.equals("getParameter")) {
                            // Only the one parameter name answers; any other name gives null.
                            return parameter.equals(args[0]) ? value : null;
                        } else if (name.equals("getAttribute")) {
                            return attributes.get(args[0]);
                        } else if (name.equals("setAttribute")) {
                            attributes.put(args[0], args[1]);
                        } else if (name.equals("removeAttribute")) {
                            attributes.remove(args[0]);
                        }
                        // setAttribute and removeAttribute are void, so returning null suits them.
                        return null;
                    }
                });
    }

    private static String messages(HttpServletRequest request) {
        ActionMessages saved = (ActionMessages) request.getAttribute(Globals.MESSAGE_KEY);
        StringBuffer keys = new StringBuffer();
        // No saved messages means an empty iterator and an empty result string.
        for (Iterator it = saved == null ? Collections.EMPTY_LIST.iterator() : saved.get(); it.hasNext();) {
            keys.append(((ActionMessage) it.next()).getKey()).append(' ');
        }
        // Keys are space-separated; trim drops the trailing space, so one key "fast" comes back as
        // exactly "fast".
        return keys.toString().trim();
    }

    public void testPlainActionSavesOnlyThisRequestsMessages() throws Exception {
        ActionSupport action = new ActionSupport() {
            public ActionForward execute(ActionMapping mapping, ActionForm form,
                    HttpServletRequest request, HttpServletResponse response) {
                addMessage(request.getParameter("key"));
                saveMessages(request, (ActionMessages) messages.get());
                return null;
            }
        };
        HttpServletRequest first = request("key", "first");
        // Only the request is used, so mapping, form and response may be null here.
        action.execute(null, null, first, null);
        HttpServletRequest second = request("key", "second");
        action.execute(null, null, second, null);
        // Both requests were saved by the same instance, yet first must not show second's key, nor
        // second first's.
        assertEquals("first", messages(first));
        assertEquals("second", messages(second));
    }

    /** slow waits inside the dispatched method while another request runs through the same action. */
    public static class WaitingAction extends DispatchActionSupport {
        /**
         * Set by the test before slow is dispatched, and run inside slow after its message is
         * queued.
         */
        Runnable meanwhile;

        public ActionForward slow(ActionMapping mapping, ActionForm form,
                HttpServletRequest request, HttpServletResponse response) {
            addMessage("slow");
            // The other request runs from start to end here, while slow's message is still queued
            // and unsaved.
            meanwhile.run();
            return null;
        }

        public ActionForward fast(ActionMapping mapping, ActionForm form,
                HttpServletRequest request, HttpServletResponse response) {
            addMessage("fast");
            return null;
        }
    }

    public void testDispatchKeepsEachRequestsMessages() throws Exception {
        final WaitingAction action = new WaitingAction();
        final ActionMapping mapping = new ActionMapping();
        // The dispatch parameter name; the proxies answer getParameter("method") with the method
        // to call.
        mapping.setParameter("method");
        final HttpServletRequest fast = request("method", "fast");
        // A one-slot array lets the anonymous thread hand an exception back to the test thread.
        final Exception[] failed = new Exception[1];
        action.meanwhile = new Runnable() {
            public void run() {
                Thread other = new Thread() {
                    public void run() {
                        try {
                            action.execute(mapping, null, fast, null);
                        } catch (Exception e) {
                            failed[0] = e;
                        }
                    }
                };
                other.start();
                try {
                    // join keeps slow waiting until fast has finished, so the overlap does not
                    // depend on timing.
                    other.join();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        HttpServletRequest slow = request("method", "slow");
        action.execute(mapping, null, slow, null);
        // An exception in the other thread would otherwise be lost, because that thread's stack is
        // not the test's.
        assertNull(failed[0]);
        assertEquals("fast", messages(fast));
        assertEquals("slow", messages(slow));
    }
}
