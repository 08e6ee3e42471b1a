package vn.obmebex.sdk

/**
 * What a successful login gives [PGameCallback.onSuccess]: the authorization code for the game
 * server to trade, the state sent with the login and the redirect URI, with the user and game
 * profiles. [token] is null after an account login, which carries no token.
 */
data class PGameLoginResult(
    val code: String,
    val state: String?,
    val redirectUri: String?,
    val user: PGameUser?,
    val game: PGameInfo?,
    val token: PGameTokenInfo?,
)
