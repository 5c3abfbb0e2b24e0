/*
 * Holds a lookup table that turns four ConsentRatesEvent constants into the case numbers 1 to 4.
 * The table is filled once, in the static initializer, when the class loads.
 */
package app.consent.stats;

import com.selmemex.mobilesdk.model.ConsentRatesEvent;

/**
 * Maps {@link ConsentRatesEvent} ordinals to switch case numbers.
 */
public final class ConsentRatesSwitchMap {
    /**
     * Sized to the enum's constant count. Any slot not written below stays 0, which matches none
     * of the case numbers.
     */
    public static final int[] $SwitchMap$com$selmemex$mobilesdk$model$ConsentRatesEvent = new int[ConsentRatesEvent.values().length];

    static {
        ConsentRatesEvent fullConsent = ConsentRatesEvent.FULL_CONSENT;
        $SwitchMap$com$selmemex$mobilesdk$model$ConsentRatesEvent[1] = 1;
        ConsentRatesEvent partialConsent = ConsentRatesEvent.PARTIAL_CONSENT;
        $SwitchMap$com$selmemex$mobilesdk$model$ConsentRatesEvent[0] = 2;
        ConsentRatesEvent unknown = ConsentRatesEvent.UNKNOWN;
        $SwitchMap$com$selmemex$mobilesdk$model$ConsentRatesEvent[3] = 3;
        ConsentRatesEvent noConsent = ConsentRatesEvent.NO_CONSENT;
        $SwitchMap$com$selmemex$mobilesdk$model$ConsentRatesEvent[2] = 4;
    }
}
