package app.util

/**
 * Splits a full name at its first space into first and last name: "Ann Lee Ward" gives
 * ("Ann", "Lee Ward"), and a single word gives it with an empty last name.
 */
fun String.splitToPair(): Pair<String, String> {
    val parts = trim().split(" ", limit = 2)
    return Pair(parts[0], parts.getOrElse(1) { "" }.trim())
}
