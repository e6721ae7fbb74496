package io.realm;

/**
 * Stand-in for Realm, whose native core loads on devices only: the base class of stored objects.
 */
public abstract class RealmObject {
}
