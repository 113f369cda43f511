/* Stand-in for the maker's operators library (com.obsavo.operators), which no registry serves: only the members this app calls. */
package com.obsavo.operators.matchers;

public interface Matcher<T> {
    boolean matches(T value);
}
