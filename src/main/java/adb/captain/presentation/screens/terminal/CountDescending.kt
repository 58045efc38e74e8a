/*
 * Sorts strings by their count, highest first; every compared key must be in counts.
 */
package adb.captain.presentation.screens.terminal

internal class CountDescending<T>(
    private val counts: Map<String, Int>
) : Comparator<String> {
    override fun compare(a: String, b: String): Int = compareValues(
        counts[b]!!,
        counts[a]!!
    )
}
