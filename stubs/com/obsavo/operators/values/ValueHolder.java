/* Stand-in for the maker's operators library (com.obsavo.operators), which no registry serves: only the members this app calls. */
package com.obsavo.operators.values;

/** Holds one value that can be read and replaced. */
public interface ValueHolder<T> {
    T getValue();

    void setValue(T value);
}
