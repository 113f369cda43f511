/* Stand-in for the maker's operators library (com.obsavo.operators), which no registry serves: only the members this app calls. */
package com.obsavo.operators.callbacks;

/** Receives either the response or the failure of an operation. */
public interface ActionCallback<R, F> {
    void onResponse(R response);

    void onFailure(F failure);
}
