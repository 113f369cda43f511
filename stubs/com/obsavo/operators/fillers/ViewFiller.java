/* Stand-in for the maker's operators library (com.obsavo.operators), which no registry serves: only the members this app calls. */
package com.obsavo.operators.fillers;

/** Shows a value in a view. */
public interface ViewFiller<T> {
    void fill(T value);
}
