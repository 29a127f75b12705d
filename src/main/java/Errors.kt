/**
 * Named string codes for error results: one for not found and one default.
 */
object Errors {
    const val ERROR_NOT_FOUND = "404"
    const val DEFAULT_ERROR = "100"
}
