package app.events

/** Told each time the SDK stores a new TC string. */
interface ConsentListener {
    fun onConsentUpdated(tcString: String)
    fun onConsentRevoked(tcString: String)
}

typealias EventHandler = ConsentListener
