/*
 * Fixes the sync body to integer user-id keys.
 */
package com.teldatro.cloud.search.stream;

public class UserGroupSync extends SyncModel<Integer> {
}
