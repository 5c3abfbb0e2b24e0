/*
 * Maps java.util.logging records onto Logcat priorities and prints each message with any stack
 * trace.
 */
package app.events.logging

import android.util.Log
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogRecord

/** Sends java.util.logging records to Logcat, tagged with the logger's short name. */
class LogHandler : Handler() {

    override fun publish(record: LogRecord) {
        if (!isLoggable(record)) return
        val level = record.level.intValue()
        // Levels below INFO print as DEBUG; for example, FINE (500) goes out as Log.DEBUG.
        val priority = when {
            level >= Level.SEVERE.intValue() -> Log.ERROR
            level >= Level.WARNING.intValue() -> Log.WARN
            level >= Level.INFO.intValue() -> Log.INFO
            else -> Log.DEBUG
        }
        // Keeps the last dotted segment and cuts it to 23 characters, the Logcat tag limit. An
        // unnamed logger uses a fixed tag.
        val tag = (record.loggerName ?: "SelmeMex").substringAfterLast('.').take(23)
        Log.println(priority, tag, record.message + (record.thrown?.let { "\n" + Log.getStackTraceString(it) } ?: ""))
    }

    override fun flush() {}

    override fun close() {}
}
