/* Stand-in for the maker's operators library (com.obsavo.operators), which no registry serves: only the members this app calls. */
package com.obsavo.operators.callbacks;

public interface ResponseCallback<T> {
    void onResponse(T data);
}
