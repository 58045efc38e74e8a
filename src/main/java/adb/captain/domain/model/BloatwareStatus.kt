/*
 * Four verdicts on deleting an app, including UNKNOWN when unclassified.
 */
package adb.captain.domain.model

enum class BloatwareStatus {
    SAFE_TO_DELETE,
    NOT_SAFE_TO_DELETE,
    DELETE_IF_NEEDED,
    UNKNOWN
}
