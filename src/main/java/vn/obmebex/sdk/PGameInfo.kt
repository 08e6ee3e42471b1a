/*
 * Game identity fields, all nullable, so callers must handle a missing id, code or name.
 */
package vn.obmebex.sdk

data class PGameInfo(
    val id: String?,
    val gameCode: String?,
    val name: String?,
)
