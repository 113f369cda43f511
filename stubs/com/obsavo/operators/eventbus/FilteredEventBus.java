/* Stand-in for the maker's operators library (com.obsavo.operators), which no registry serves: only the members this app calls. */
package com.obsavo.operators.eventbus;

/** An event bus for values of type T; the app only creates and hands it on. */
public class FilteredEventBus<T> {
}
