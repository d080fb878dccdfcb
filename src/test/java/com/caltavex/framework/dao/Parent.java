/*
 * Mutable bean that the Hibernate, HQuery and SQLGenUtil tests save, query by example and compare.
 * Its static helper turns a result list into a comma-joined id string that the assertions match
 * against.
 */
package com.caltavex.framework.dao;

import java.util.List;
import java.util.Set;

/**
 * Test entity: a parent with a many-to-many (tags) and a one-to-many (children) collection.
 */
public class Parent {

    private String id;

    private String name;

    private Integer age;

    /** a date as text, as the form-style VOs of HQuery carry it */
    private String born;

    /**
     * Raw sets: tags holds Tag objects and children holds Child objects, as the util DAO test adds
     * them by property name.
     */
    private Set tags;

    private Set children;

    public Parent() {
    }

    /**
     * Leaves id unset so that the DAO's create can fill it, which the tests read back through
     * getId.
     */
    public Parent(String name, Integer age) {
        this.name = name;
        this.age = age;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Integer getAge() { return age; }
    public void setAge(Integer age) { this.age = age; }
    public String getBorn() { return born; }
    public void setBorn(String born) { this.born = born; }
    public Set getTags() { return tags; }
    public void setTags(Set tags) { this.tags = tags; }
    public Set getChildren() { return children; }
    public void setChildren(Set children) { this.children = children; }

    /**
     * Joins the ids in list order with commas and no trailing separator, so three rows give
     * "hq1,hq2,hq3" and an empty list gives an empty string. Every element must be a Parent, or
     * the cast throws ClassCastException.
     */
    public static String ids(List parents) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < parents.size(); i++) {
            sb.append(i > 0 ? "," : "").append(((Parent) parents.get(i)).getId());
        }
        return sb.toString();
    }
}
