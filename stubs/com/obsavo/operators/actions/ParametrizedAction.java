/* Stand-in for the maker's operators library (com.obsavo.operators), which no registry serves: only the members this app calls. */
package com.obsavo.operators.actions;

/** An action that takes one parameter; run as a plain {@link Action} its parameter is null. */
public interface ParametrizedAction<T> extends Action {
    void execute(T param);

    @Override
    default void execute() {
        execute(null);
    }
}
