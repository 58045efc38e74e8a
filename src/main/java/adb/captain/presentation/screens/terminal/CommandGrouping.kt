/*
 * Groups commands by their text, so Grouping operations such as eachCount tally identical command
 * strings together.
 */
package adb.captain.presentation.screens.terminal

import adb.captain.domain.model.Command

internal class CommandGrouping(
    private val source: Iterable<Command>
) : Grouping<Command, String> {
    override fun sourceIterator(): Iterator<Command> = source.iterator()
    override fun keyOf(element: Command): String = element.text
}
