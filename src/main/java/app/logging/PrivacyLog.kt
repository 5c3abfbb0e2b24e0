/*
 * Routes log calls to java.util.logging. The logger is named after a class: the source itself if
 * it is a Class, otherwise its runtime class. The Any extensions let any object log under its own
 * class name.
 */
package app.logging

import java.util.logging.Level
import java.util.logging.Logger

/** The consent SDK's logger: java.util.logging, named after the source's class (LogHandler sends it on). */
object PrivacyLog {
    fun log(source: Any, level: Level, message: String?) {
        val name = if (source is Class<*>) source.name else source.javaClass.name
        // A null message is logged as an empty string.
        Logger.getLogger(name).log(level, message ?: "")
    }

    fun logDebug(source: Any, message: String?) = log(source, Level.FINE, message)

    fun logInfo(source: Any, message: String?) = log(source, Level.INFO, message)
}

fun Any.logDebug(message: String?) = PrivacyLog.log(this, Level.FINE, message)

fun Any.logInfo(message: String?) = PrivacyLog.log(this, Level.INFO, message)

fun Any.logWarning(message: String?) = PrivacyLog.log(this, Level.WARNING, message)

fun Any.logError(message: String?) = PrivacyLog.log(this, Level.SEVERE, message)
