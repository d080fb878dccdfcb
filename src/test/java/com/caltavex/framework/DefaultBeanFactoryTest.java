/*
 * Checks DefaultBeanFactory against the class-path configuration. The default container returns
 * the same bean each time, and a named context resolves both its own beans and its parent's and is
 * loaded only once. Outside a web root, a BeanFactorySpy does not replace the default container.
 */
package com.caltavex.framework;

import com.caltavex.framework.cache.CacheFactoryBean;
import com.caltavex.framework.web.servlet.ContextLoaderServlet;

import java.text.SimpleDateFormat;

import junit.framework.TestCase;

import org.springframework.beans.factory.support.StaticListableBeanFactory;

public class DefaultBeanFactoryTest extends TestCase {

    public void testDefaultAndNamedContexts() {
        Object cacheFactory = DefaultBeanFactory.getBean("cacheFactory");
        assertTrue(cacheFactory instanceof CacheFactoryBean);
        // Getting the same instance twice shows the default container is built once and the bean
        // is a singleton.
        assertSame(cacheFactory, DefaultBeanFactory.getBean("cacheFactory"));
        // Test classes are not under WEB-INF, so this must be false.
        assertFalse(DefaultBeanFactory.isInWebContext());

        // the named context sees the default one as its parent, and is loaded once
        ContextLoaderServlet.SimpleNestedBean child =
                (ContextLoaderServlet.SimpleNestedBean) DefaultBeanFactory.getBean("childPilot", "childContext.xml");
        assertSame(DefaultBeanFactory.getBean("dateFormatYear2second"), child.getNestedBean());
        assertSame(child, DefaultBeanFactory.getBean("childPilot", "childContext.xml"));
        assertEquals("yyyyMMdd", ((SimpleDateFormat) DefaultBeanFactory.getBean("childFormat", "childContext.xml")).toPattern());
        // a parent bean is reachable through the named context too
        assertSame(cacheFactory, DefaultBeanFactory.getBean("cacheFactory", "childContext.xml"));
    }

    public void testSpyKeepsDefaultFactoryOutsideWeb() {
        // Looked up first, so the default container exists before the spy is given another
        // factory.
        Object cacheFactory = DefaultBeanFactory.getBean("cacheFactory");
        StaticListableBeanFactory other = new StaticListableBeanFactory();
        other.addBean("cacheFactory", "other");
        new BeanFactorySpy().setBeanFactory(other);
        assertSame(cacheFactory, DefaultBeanFactory.getBean("cacheFactory"));
    }
}
