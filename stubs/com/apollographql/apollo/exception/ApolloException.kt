// Stand-in for the Apollo GraphQL client (not served): a call that failed.
package com.apollographql.apollo.exception

class ApolloException(message: String, cause: Throwable?) : Exception(message, cause)
