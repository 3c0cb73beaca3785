package com.calverex.smart.plugin.tunibasicmanager.bean;

/**
 * The dotted name a page asks about, such as "kit.task.method" or "task.method".
 */
public class SchemaBean {
    public String schema;
}
