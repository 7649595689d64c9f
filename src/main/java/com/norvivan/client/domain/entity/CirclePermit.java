/*
 * Holds a permit tied to an inviter circle and a recipient, given as a User and/or an email, with
 * flags for whether the permit is used and whether it is used for sending. The builder sets
 * circle, email, recipient and ACL but leaves both flags null, while the public constructor sets
 * both flags. Either way, the flag getters return false instead of null.
 */
package com.norvivan.client.domain.entity;

import java.util.LinkedHashMap;

public class CirclePermit extends AbstractParseObject {

    /**
     * Returns a new Boolean(false) when the field is null, so callers never see null. Compare with
     * booleanValue() or equals, since that fresh object is not == Boolean.FALSE.
     */
    public Boolean isPermitUsed() {
        return isPermitUsed != null ? isPermitUsed : new Boolean(false);
    }

    /**
     * Takes a primitive, so this setter can never put null back; the field is null only before its
     * first assignment.
     */
    public void setIsPermitUsed(boolean isPermitUsed) {
        this.isPermitUsed = isPermitUsed;
    }

    public Boolean isUsedForSending() {
        return isUsedForSending != null ? isUsedForSending : new Boolean(false);
    }

    public void setIsUsedForSending(boolean isUsedForSending) {
        this.isUsedForSending = isUsedForSending;
    }

    private Boolean isPermitUsed;
    private Boolean isUsedForSending;

    public User getRecipient() {
        return this.recipient;
    }

    /**
     * recipientEmail has no setter, so it stays as whichever constructor set it.
     */
    public String getRecipientEmail() {
        return this.recipientEmail;
    }

    public void setRecipient(User recipient) {
        this.recipient = recipient;
    }

    private User recipient;

    public Circle getInviterCircle() {
        return this.inviterCircle;
    }

    public void setInviterCircle(Circle circle) {
        this.inviterCircle = circle;
    }

    private Circle inviterCircle;
    private String recipientEmail;


    /**
     * Private constructor. Use {@link com.norvivan.client.domain.entity.CirclePermit.CirclePermitBuilder}.
     */
    private CirclePermit(CirclePermitBuilder builder) {
        // The ACL is taken from the builder by reference. Both flag fields stay null here, and
        // isPermitUsed and isUsedForSending turn that null into false.
        ACL = builder.acl;
        inviterCircle = builder.mInviterCircle;
        recipientEmail = builder.mRecipientEmail;
        recipient = builder.mRecipient;
    }

    /**
     * isUsedForSending is always false after this constructor, while isPermitUsed comes from the
     * argument.
     */
    public CirclePermit(Circle inviterCircle, String receipientEmail, boolean isPermitUsed, User recipient) {
        this.isUsedForSending = false;
        this.isPermitUsed = isPermitUsed;
        this.recipient = recipient;
        this.recipientEmail = receipientEmail;
        this.inviterCircle = inviterCircle;
    }


    /**
     * Each setter stores its value and returns the builder for chaining, and build creates a new
     * CirclePermit on every call.
     */
    public static class CirclePermitBuilder {

        private Circle mInviterCircle;
        private String mRecipientEmail;
        private LinkedHashMap<String, ACL> acl;
        private User mRecipient;

        public CirclePermitBuilder recipientEmail(final String r) {
            mRecipientEmail = r;
            return this;
        }

        public CirclePermitBuilder inviterCircle(final Circle circle) {
            mInviterCircle = circle;
            return this;
        }

        public CirclePermitBuilder acl(final LinkedHashMap<String, ACL> acl) {
            this.acl = acl;
            return this;
        }

        public CirclePermitBuilder recipient(final User r) {
            mRecipient = r;
            return this;
        }

        public CirclePermit build() {
            CirclePermit circlePermit = new CirclePermit(this);
            return circlePermit;
        }
    }
}
