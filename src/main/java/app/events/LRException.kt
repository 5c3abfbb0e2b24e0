package app.events

/** An error the consent SDK reports to its callbacks. */
class LRException(message: String) : Exception(message)
