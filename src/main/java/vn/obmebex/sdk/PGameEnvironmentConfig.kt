/*
 * Web and API base URLs for one environment, built by PGameInternalConfig.
 */
package vn.obmebex.sdk

data class PGameEnvironmentConfig(
    val webBaseUrl: String,
    val apiBaseUrl: String,
)
