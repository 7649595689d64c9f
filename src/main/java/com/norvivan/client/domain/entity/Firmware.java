/*
 * Holds a firmware description: version, stack, required stack, an include-stack flag, and header
 * and image pictures. The only constructor marks the object as type "Pointer" of class "Firmware"
 * and sets the version, leaving every other field null.
 */
package com.norvivan.client.domain.entity;

public class Firmware extends AbstractParseObject {

    public Firmware(String version) {
        super();
        setType("Pointer");
        setClassName("Firmware");
        this.version = version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return this.version;
    }

    public void setStack(String stack) {
        this.stack = stack;
    }

    public String getStack() {
        return this.stack;
    }

    public void setRequiredStack(String requiredStack) {
        this.requiredStack = requiredStack;
    }

    public String getRequiredStack() {
        return this.requiredStack;
    }

    public void setIncludeStack(boolean includeStack) {
        this.includeStack = includeStack;
    }

    /**
     * Treats a null includeStack as false, so an instance whose flag was never set reports false.
     * setIncludeStack takes a primitive, so once set the flag cannot go back to null.
     */
    public boolean getIncludeStack() {
        return (this.includeStack == null) ? false : this.includeStack;
    }

    public void setHeader(Picture picture) {
        this.header = picture;
    }

    public Picture getHeader() {
        return this.header;
    }

    public void setImage(Picture picture) {
        this.image = picture;
    }

    public Picture getImage() {
        return this.image;
    }

    private String version, stack, requiredStack;
    private Boolean includeStack;
    private Picture header, image;
}
