/* Stand-in for the maker's operators library (com.obsavo.operators), which no registry serves: only the members this app calls. */
package com.obsavo.operators.extractors;

/** Extracts an R from a T. */
public interface Extractor<T, R> {
    R extract(T value);
}
