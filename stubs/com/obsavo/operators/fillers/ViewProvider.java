/* Stand-in for the maker's operators library (com.obsavo.operators), which no registry serves: only the members this app calls. */
package com.obsavo.operators.fillers;

/** Gives a view when asked, or null while there is none. */
public interface ViewProvider<T> {
    T getView();
}
