/*
 * Reference object marked with type "Pointer" that carries only a class name and an object id.
 */
package com.norvivan.client.domain.entity;

public class Pointer extends AbstractParseObject {

    public Pointer(String classname, String id) {

        setType("Pointer");
        setObjectId(id);
        setClassName(classname);
    }

}
