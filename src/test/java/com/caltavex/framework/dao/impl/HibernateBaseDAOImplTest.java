/*
 * Takes the Hibernate base DAO bean from the shared bean factory and runs it through a full
 * create, read, update, query and delete round trip on one Parent. It then pages HQL with and
 * without a separate count query over the three seeded hq rows, ordered by age. Each page is
 * checked by assertPage for its page number, total and ids.
 */
package com.caltavex.framework.dao.impl;

import com.caltavex.framework.DefaultBeanFactory;
import com.caltavex.framework.dao.IBaseDAO;
import com.caltavex.framework.dao.Parent;
import com.caltavex.framework.dao.support.VOResult;

import junit.framework.TestCase;

public class HibernateBaseDAOImplTest extends TestCase {

    public void testCrudQueryAndPaging() throws Exception {
        IBaseDAO dao = (IBaseDAO) DefaultBeanFactory.getBean("hibernateBaseDAO");
        Parent p = new Parent("base", new Integer(50));
        dao.create(p);
        Parent read = (Parent) dao.get(Parent.class, p.getId());
        assertEquals("base", read.getName());
        read.setAge(new Integer(51));
        dao.update(read);
        // The update must have reached the database, because an HQL query reads the row back by
        // its new age.
        assertEquals(1, dao.query("from Parent p where p.age = 51").size());
        dao.delete(Parent.class, p.getId());
        // get returns null for a deleted id rather than throwing.
        assertNull(dao.get(Parent.class, p.getId()));

        // the three rows of sql/hibernate.sql, two a page; Oracle9iDialect has no LIMIT, so
        // Hibernate skips rows of the result set
        String hql = "from Parent p where p.name like '%hq%' order by p.age";
        String count = "select count(*) from Parent p where p.name like '%hq%'";
        // Page 2 of size 2 over three rows holds only the third row, so a page can be shorter than
        // the page size.
        assertPage(dao.findPageResult(hql, 2, 2), 2, 3, "hq3");
        assertPage(dao.findPageResult(hql, 1, 2, count), 1, 3, "hq1,hq2");
        // a page past the end comes back as the last page
        assertPage(dao.findPageResult(hql, 5, 2), 2, 3, "hq3");
        assertPage(dao.findPageResult(hql, 5, 2, count), 2, 3, "hq3");
        // no rows gives page 1
        String none = "from Parent p where p.age > 99";
        assertPage(dao.findPageResult(none, 3, 2), 1, 0, "");
        assertPage(dao.findPageResult(none, 3, 2, "select count(*) " + none), 1, 0, "");
    }

    /**
     * Shared with the util DAO test; compares the reported begin page, the total row count and the
     * comma-joined ids of the page's list.
     */
    static void assertPage(VOResult r, int page, int total, String ids) {
        assertEquals(page, r.getBeginPage());
        assertEquals(total, r.getRowCount());
        assertEquals(ids, Parent.ids(r.getList()));
    }
}
