/* Stand-in for the maker's operators library (com.obsavo.operators), which no registry serves: only the members this app calls. */
package com.obsavo.operators.setups;

/** Sets up a view once it exists. */
public interface Setup<T> {
    void setup(T view);
}
