package vn.obmebex.sdk

/** Known game-domain configuration. Not part of the public API. */
internal object PGameInternalConfig {
    val sandbox = PGameEnvironmentConfig(
        webBaseUrl = "https://staging.gameportal.example",
        apiBaseUrl = "https://api-staging.gameportal.example/api",
    )

    val production = PGameEnvironmentConfig(
        webBaseUrl = "https://gameportal.example",
        apiBaseUrl = "https://api.gameportal.example/api",
    )

    /**
     * Only SANDBOX selects the staging hosts; every other environment falls through to production,
     * so production is the default. The setting `pgame.sdk.apiBaseUrl` (a system property), where
     * given, replaces the API host, e.g. with a sign-in server on this machine.
     */
    fun configFor(environment: PGameEnvironment): PGameEnvironmentConfig {
        val config = if (environment == PGameEnvironment.SANDBOX) sandbox else production
        return System.getProperty("pgame.sdk.apiBaseUrl")?.let { config.copy(apiBaseUrl = it) } ?: config
    }
}
