/*
 * Declares an empty public class in the kit package, with no members.
 */
package com.teldatro.cloud.core.kit;

public class QueryKit {
}
