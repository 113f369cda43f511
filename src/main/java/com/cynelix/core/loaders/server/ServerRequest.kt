package com.cynelix.core.loaders.server

/** A request to the server at this address. */
class ServerRequest(val address: String)
