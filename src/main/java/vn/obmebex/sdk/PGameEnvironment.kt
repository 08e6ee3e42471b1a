package vn.obmebex.sdk

/** Sandbox (staging) or production. */
enum class PGameEnvironment {
    SANDBOX,
    /**
     * configFor checks only SANDBOX; every other value maps to production URLs.
     */
    PRODUCTION,
}
