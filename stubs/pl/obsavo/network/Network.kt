/* Stand-in for the maker's network library (pl.obsavo.network), which no registry serves: only the members this app calls. */
package pl.obsavo.network

/** Why a query failed: the HTTP status (0 when there was no answer) and the error, if any. */
class NetworkFailure(val code: Int, val cause: Throwable?)

/** One query to a server; it reports to the callback it was created with. */
abstract class ServerQuery {
    abstract fun query(param: Any?)
}
