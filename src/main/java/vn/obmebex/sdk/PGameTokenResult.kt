package vn.obmebex.sdk

/** Kết quả của [PGameSDK.refreshToken]: cặp token MỚI + profile user và game. */
data class PGameTokenResult(
    val token: PGameTokenInfo,
    val user: PGameUser?,
    val game: PGameInfo?,
)
