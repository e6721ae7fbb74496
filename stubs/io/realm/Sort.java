package io.realm;

/**
 * Stand-in for Realm, whose native core loads on devices only: the order for RealmResults.sort.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
