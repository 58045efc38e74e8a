package adb.captain.domain.model

/** A builder for an `am start` call — assembled into one command string. */
data class IntentSpec(
    val action: String = "android.intent.action.VIEW",
    val data: String = "",
    val type: String = "",
    val category: String = "",
    val component: String = "",   // "pkg/.Activity" for explicit launches
    val flags: String = "",
    val extras: List<String> = emptyList(),  // "key=value" string extras
) {
    /**
     * Runnable needs an action or a component; data, category or extras alone do not count.
     */
    val isRunnable: Boolean get() = action.isNotBlank() || component.isNotBlank()

    fun toCommand(): String {
        val sb = StringBuilder("am start")
        if (action.isNotBlank()) sb.append(" -a ").append(action)
        if (category.isNotBlank()) sb.append(" -c ").append(category)
        if (data.isNotBlank()) sb.append(" -d ").append(quote(data))
        if (type.isNotBlank()) sb.append(" -t ").append(type)
        if (component.isNotBlank()) sb.append(" -n ").append(component)
        if (flags.isNotBlank()) sb.append(" -f ").append(flags)
        extras.forEach { kv ->
            val key = kv.substringBefore('=').trim()
            // An extra without '=' keeps its key and gets an empty value instead of failing.
            val value = kv.substringAfter('=', "").trim()
            // Extras with a blank key are dropped. Key and value are single-quoted, so it's
            // becomes 'it'\''s'.
            if (key.isNotEmpty()) sb.append(" --es ").append(quote(key)).append(' ').append(quote(value))
        }
        return sb.toString()
    }

    /** Single-quote an argument for the shell, escaping embedded single quotes. */
    private fun quote(value: String): String = "'" + value.replace("'", "'\\''") + "'"
}
