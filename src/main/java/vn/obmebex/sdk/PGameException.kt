package vn.obmebex.sdk

/**
 * An SDK error surfaced to the integrator. [code] is one of [PGameErrorCode].
 */
class PGameException(
    val code: String,
    override val message: String,
) : Exception(message)
