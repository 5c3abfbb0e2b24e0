package app.events.util

import app.events.sdk.time.NtpClock

/** A point in time of a TC string (created, last updated); without an argument, now by the trusted clock. */
class DateStamp(val epochMillis: Long = NtpClock.now().time)
