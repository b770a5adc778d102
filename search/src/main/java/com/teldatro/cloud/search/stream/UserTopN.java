/*
 * Narrows group top-N lookup to integer group keys.
 */
package com.teldatro.cloud.search.stream;

public interface UserTopN extends GroupTopN<Integer> {

}
