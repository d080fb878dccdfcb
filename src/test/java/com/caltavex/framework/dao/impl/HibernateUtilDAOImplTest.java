/*
 * Drives every helper of the Hibernate util DAO against one Parent and one Tag named util: batch
 * save, positional and bean-property queries, paging, UUID generation, collection edits and the
 * several delete forms. It ends by checking that both tables hold no util rows. Collection edits
 * run inside a Session that bind opens and registers with Spring's transaction synchronization;
 * flushAndUnbind then writes it out, unregisters it and closes it, in that order.
 */
package com.caltavex.framework.dao.impl;

import com.caltavex.framework.DefaultBeanFactory;
import com.caltavex.framework.dao.Child;
import com.caltavex.framework.dao.Parent;
import com.caltavex.framework.dao.Tag;

import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;
import net.sf.hibernate.SessionFactory;
import net.sf.hibernate.type.Type;

import org.springframework.orm.hibernate.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;

public class HibernateUtilDAOImplTest extends TestCase {

    public void testUtilMethods() throws Exception {
        HibernateUtilDAOImpl dao = (HibernateUtilDAOImpl) DefaultBeanFactory.getBean("hibernateUtilDAO");
        Parent p = new Parent("util", new Integer(60));
        Tag tag = new Tag();
        tag.setName("util");
        // Saving both objects in one call assigns the ids of p and tag, which every later step
        // reads.
        dao.saveOrUpdateAll(Arrays.asList(new Object[] {p, tag}));
        p.setAge(new Integer(61));
        dao.update(p);
        assertEquals(p.getId(), ((Parent) dao.find("from Parent p where p.name = ?", "util", Hibernate.STRING).get(0)).getId());
        assertEquals(1, dao.find("from Parent p where p.name = ? and p.age = ?", new Object[] {"util", new Integer(61)},
                new Type[] {Hibernate.STRING, Hibernate.INTEGER}).size());
        // named parameters from the bean's properties
        assertEquals(1, dao.query("from Parent p where p.name = :name and p.age = :age", p).size());
        assertEquals(1, dao.findAllList("from Tag t where t.name = 'util'").size());

        String hql = "from Parent p where p.name like '%hq%' order by p.age";
        HibernateBaseDAOImplTest.assertPage(dao.findPageResult(hql, 5, 2), 2, 3, "hq3");
        // The count query matches no rows, yet the page still lists hq1 and hq2 with a total of 0.
        // This overload therefore takes the total from the given count query and the list from the
        // main HQL.
        HibernateBaseDAOImplTest.assertPage(dao.findPageResult(hql, 1, 2, "select count(*) from Parent"
                + " p where p.age > 99"), 1, 0, "hq1,hq2");

        String uuid = dao.generateUUID();
        // A second call gives a different 32-character lower-case hex string, so each call
        // produces a fresh id.
        assertTrue(uuid.matches("[0-9a-f]{32}"));
        assertFalse(uuid.equals(dao.generateUUID()));

        // the collections change in one open session and reach the database when it flushes
        SessionFactory sf = (SessionFactory) DefaultBeanFactory.getBean("sessionFactory");
        Session s = bind(sf);
        // Looks up both sides by class, id and property name; the tag must already be saved, which
        // saveOrUpdateAll did above.
        dao.manyToManyParentAddChild(Parent.class, p.getId(), "tags", Tag.class, tag.getId());
        Child child = new Child();
        // The last argument names Child's back-reference property. After the flush, child has an
        // id, which the assertion below compares.
        dao.oneToManyParentAddChild(Parent.class, p.getId(), "children", child, "parent");
        flushAndUnbind(sf, s);
        assertEquals(tag.getId(), ((Tag) dao.getCollectionMember(Parent.class, p.getId(), "tags").get(0)).getId());
        List children = dao.getCollectionMember(Parent.class, p.getId(), "children");
        assertEquals(child.getId(), ((Child) children.get(0)).getId());

        s = bind(sf);
        dao.manyToManyParentRemoveChild(Parent.class, p.getId(), "tags", Tag.class, tag.getId());
        flushAndUnbind(sf, s);
        assertEquals(0, dao.getCollectionMember(Parent.class, p.getId(), "tags").size());

        dao.delete(Parent.class, p.getId());
        // Deleting the parent also removed its child row, so get returns null.
        assertNull(dao.get(Child.class, child.getId()));
        dao.create(new Parent("util", new Integer(1)));
        // Deletes through an HQL query with positional values and their Hibernate types, which
        // removes the age 1 row just created.
        dao.delete("from Parent p where p.name = ? and p.age = ?", new Object[] {"util", new Integer(1)},
                new Type[] {Hibernate.STRING, Hibernate.INTEGER});
        dao.deleteAll(dao.findAllList("from Tag t where t.name = 'util'"));
        // Summing the two counts checks in one assertion that no util Parent and no Tag remain.
        assertEquals(0, dao.getListCount("from Parent p where p.name = 'util'") + dao.getListCount("from Tag t"));
    }

    /**
     * Opens a new session and binds it as the factory's resource; every bind must be paired with
     * flushAndUnbind, or the resource stays bound to the thread.
     */
    private static Session bind(SessionFactory sf) throws Exception {
        Session s = sf.openSession();
        TransactionSynchronizationManager.bindResource(sf, new SessionHolder(s));
        return s;
    }

    /**
     * Unbinds and closes even when the flush throws, so a failed flush does not leave the session
     * bound on this thread.
     */
    private static void flushAndUnbind(SessionFactory sf, Session s) throws Exception {
        try {
            s.flush();
        } finally {
            TransactionSynchronizationManager.unbindResource(sf);
            s.close();
        }
    }
}
