// Stand-in for Realm (0.87 API), written from the app's callers.
package io.realm;

public enum Case { SENSITIVE, INSENSITIVE }
