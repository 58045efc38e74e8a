/*
 * Reads a process's whole stderr stream as one text string.
 */
package adb.captain.data.repository

private fun Process.readPushErr(): String = errorStream.bufferedReader().readText()
