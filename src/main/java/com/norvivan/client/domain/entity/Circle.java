/*
 * Describes a circle: its creator, name, description, picture, last log, admin list, permit limit,
 * a pro flag and a parent circle. Instances come from four routes. CircleBuilder fills the
 * descriptive fields and the ACL. CirclePointerBuilder fills only the inherited type, class name
 * and object id. The three-argument constructor sets creator, name and picture, and the
 * no-argument constructor marks the object as type "Pointer" of class "Circle". The route chosen
 * decides which getters return null, since each route leaves the remaining fields unset.
 */
package com.norvivan.client.domain.entity;

import java.util.LinkedHashMap;
import java.util.List;

public class Circle extends AbstractParseObject {

    /**
     * Get the user who has created the circle.
     */
    public User getCreator() {
        return this.creator;
    }

    public String getCircleName() {
        return this.circleName;
    }

    public String getCircleDescription() {
        return this.circleDescription;
    }

    public Picture getPicture() {
        return picture;
    }

    public LogRecord getLastLog() {
        return lastLog;
    }

    /**
     * Returns this so it can be chained, unlike setCircleName, which returns void.
     */
    public Circle setPicture(Picture picture) {
        this.picture = picture;
        return this;
    }

    public void setCircleName(String name) {
        this.circleName = name;
    }


    public List<User> getAdmins() {
        return admins;
    }

    /**
     * Falls back to 5 when maxNumberOfPermits is null. A circle from the pointer builder, from
     * either public constructor, or from CircleBuilder without maxNumberOfPermits reports 5, while
     * CircleBuilder.maxNumberOfPermits(3) makes it report 3.
     */
    public int getMaxNumberOfPermits() {
        return maxNumberOfPermits != null ? maxNumberOfPermits : 5;
    }


    /**
     * proCircle is a primitive boolean that no constructor or builder in this class assigns, so it
     * reads false unless filled by other means.
     */
    public boolean getProCircle() {
        return proCircle;
    }


    /**
     * Nothing in this class assigns parent, so this returns null unless the field is filled
     * elsewhere.
     */
    public Circle getParent() {
        return parent;
    }

    private User creator;
    private String circleName;
    private String circleDescription;
    private Picture picture;
    private LogRecord lastLog;
    private List<User> admins;
    private Integer maxNumberOfPermits;
    private boolean proCircle;
    private Circle parent;

    /**
     * Private constructor. Use {@link CircleBuilder}.
     */
    private Circle(CircleBuilder builder) {
        this.creator = builder.mCreator;
        this.circleName = builder.mCircleName;
        this.circleDescription = builder.mCircleDescription;
        this.picture = builder.mPicture;
        this.admins = builder.mAdmins;
        this.maxNumberOfPermits = builder.mMaxNumberOfPermits;
        // The builder's ACL map is stored by reference, so later changes to that map show through
        // this circle.
        this.ACL = builder.mAcl;
    }

    /**
     * Sets only the inherited __type, className and objectId; creator, name, admins and every
     * other Circle field stay null.
     */
    private Circle(CirclePointerBuilder builder) {
        this.__type = builder.mType;
        this.className = builder.mClassname;
        this.objectId = builder.mObjectId;
    }


    /**
     * Unlike the no-argument constructor, this one does not call setType or set className, so
     * those base fields keep whatever the base class gives them.
     */
    public Circle(final User creator, final String circleName, final Picture picture) {
        this.creator = creator;
        this.circleName = circleName;
        this.picture = picture;
    }

    /**
     * Calls super() before setting the type to "Pointer" and className to "Circle"; every
     * Circle-specific field stays at its default.
     */
    public Circle() {
        super();
        setType("Pointer");
        this.className = "Circle";
    }


    /**
     * Collects values in m-prefixed fields and hands itself to the private constructor in build().
     * Each setter returns the builder so calls chain, and calling a setter twice keeps the last
     * value.
     */
    public static class CircleBuilder {

        private User mCreator;
        private String mCircleName;
        private String mCircleDescription;
        private Picture mPicture;
        private LinkedHashMap<String, ACL> mAcl;

        private List<User> mAdmins;
        private Integer mMaxNumberOfPermits;

        public CircleBuilder creator(final User creator) {
            mCreator = creator;
            return this;
        }

        public CircleBuilder name(final String circleName) {
            mCircleName = circleName;
            return this;
        }

        public CircleBuilder description(final String description) {
            mCircleDescription = description;
            return this;
        }

        public CircleBuilder picture(final Picture picture) {
            mPicture = picture;
            return this;
        }

        public CircleBuilder admins(final List<User> admins) {
            mAdmins = admins;
            return this;
        }

        public CircleBuilder maxNumberOfPermits(final int number) {
            // Boxes the int so the built Circle gets a non-null Integer, and getMaxNumberOfPermits
            // then stops using its default of 5.
            mMaxNumberOfPermits = new Integer(number);
            return this;
        }

        public CircleBuilder acl(final LinkedHashMap<String, ACL> acl) {
            mAcl = acl;
            return this;
        }

        /**
         * Each call makes a new Circle from the builder's current values; the admins list and ACL
         * map are shared by reference between the builder and every Circle it builds.
         */
        public Circle build() {
            Circle circle = new Circle(this);
            return circle;
        }
    }

    /**
     * Chains type, classname and objectId setters, and build passes them to the private pointer
     * constructor; any value left unset becomes null.
     */
    public static class CirclePointerBuilder {

        private String mType;
        private String mClassname;
        private String mObjectId;

        public CirclePointerBuilder type(final String type) {
            mType = type;
            return this;
        }

        public CirclePointerBuilder classname(final String classname) {
            mClassname = classname;
            return this;
        }

        public CirclePointerBuilder objectId(final String objectId) {
            mObjectId = objectId;
            return this;
        }

        public Circle build() {
            Circle circle = new Circle(this);
            return circle;
        }
    }
}
