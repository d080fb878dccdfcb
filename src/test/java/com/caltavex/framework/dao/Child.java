/*
 * Plain bean with an id and a back reference; the util DAO test fills that reference through the
 * property name "parent" when it adds a child.
 */
package com.caltavex.framework.dao;

/**
 * Test entity of Parent's one-to-many collection.
 */
public class Child {

    private String id;

    private Parent parent;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public Parent getParent() { return parent; }
    public void setParent(Parent parent) { this.parent = parent; }
}
