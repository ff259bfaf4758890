// Stand-in for the AppSync client (not served). It keeps no cache, so every call goes to the
// network.
package com.amazonaws.mobileconnectors.appsync.fetcher

enum class AppSyncResponseFetchers { NETWORK_ONLY }
