/*
 * Holds the SDK settings. The environment picks its hosts through PGameInternalConfig, and
 * redirectScheme forms the callback URI.
 */
package vn.obmebex.sdk

/** SDK configuration. */
data class PGameConfig @JvmOverloads constructor(
    val environment: PGameEnvironment,
    val clientId: String,
    val gameCode: String,
    /** URL scheme used to build [redirectUri]. */
    val redirectScheme: String,
    val deviceId: String? = null,
    val scope: String? = "openid profile email phone",
) {
    /**
     * Recomputed on every read.
     */
    val current: PGameEnvironmentConfig get() = PGameInternalConfig.configFor(environment)

    val redirectUri: String get() = "$redirectScheme://pgame-callback"
}
