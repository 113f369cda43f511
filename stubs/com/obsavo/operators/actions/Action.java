/* Stand-in for the maker's operators library (com.obsavo.operators), which no registry serves: only the members this app calls. */
package com.obsavo.operators.actions;

/** An action without a parameter. */
public interface Action {
    void execute();
}
