/*
 * Holds an authorization code and the optional fields returned alongside it.
 */
package vn.obmebex.sdk

data class PGameAuthorizationCodeResult(
    val code: String,
    val state: String?,
    val redirectUri: String?,
    val scope: String?,
    val user: PGameUser?,
    val game: PGameInfo?
)
