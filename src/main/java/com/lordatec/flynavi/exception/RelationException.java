/*
 * CodedException that records which FriendRelation applies. Its constructor sets no code, so
 * getCode returns -1.
 */
package com.lordatec.flynavi.exception;

public final class RelationException extends CodedException {

    private FriendRelation relation;

    public RelationException(FriendRelation rel) {
        this.relation = rel;
    }

    public final FriendRelation getRelation() {
        return relation;
    }

}
