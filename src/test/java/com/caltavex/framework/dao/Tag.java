/*
 * Bean with an id and a name; the util DAO test saves one, links it into a Parent's tags set, then
 * unlinks and deletes it.
 */
package com.caltavex.framework.dao;

/**
 * Test entity on the other side of Parent's many-to-many collection.
 */
public class Tag {

    private String id;

    private String name;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
