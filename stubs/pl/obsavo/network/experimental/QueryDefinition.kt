/* Stand-in for the maker's network library (pl.obsavo.network), which no registry serves: only the members this app calls. */
package pl.obsavo.network.experimental

import com.obsavo.operators.callbacks.ActionCallback
import pl.obsavo.network.NetworkFailure
import pl.obsavo.network.ServerQuery

/** How to create a query taking a P, served by an S, answering an R. */
class QueryDefinition<P, S, R>(val factory: (ActionCallback<R, NetworkFailure>?) -> ServerQuery)
