/*
 * Relation states a RelationException can hold: not_friend or not_share_location.
 */
package com.lordatec.flynavi.exception;

/**
 * 用于标识与好友的关系
 */
public enum FriendRelation {
    not_friend, not_share_location
}
