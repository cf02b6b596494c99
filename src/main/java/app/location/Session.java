/*
 * Pairs a group id with a member id; equality, hash and string form use both fields, so two
 * instances with the same ids act as one key in sets and maps.
 */
package app.location;

public final class Session {
    public final String groupId;
    public final String memberId;

    public Session(String groupId, String memberId) {
        this.groupId = groupId;
        this.memberId = memberId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Session)) return false;
        Session that = (Session) other;
        // Both ids must be non-null: a null groupId or memberId throws NullPointerException here
        // and in hashCode.
        if (!this.groupId.equals(that.groupId)) return false;
        if (!this.memberId.equals(that.memberId)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the hashes as 31*h(groupId)+h(memberId), so swapping the two ids generally
        // gives a different hash.
        return 31 * this.groupId.hashCode() + this.memberId.hashCode();
    }

    @Override
    public String toString() {
        return "Session(groupId="
            + this.groupId
            + ", memberId="
            + this.memberId
            + ")";
    }
}
