/*
 * Holds a lookup table from LREvent positions to the case numbers 1 through 7 that switch
 * statements over LREvent select on. The array is sized to the number of LREvent constants and is
 * filled once when the class is initialized.
 */
package app.events;

import com.selmemex.mobilesdk.events.LREvent;

public final class EventSwitchMap {
    // Maps LREvent ordinals to switch case labels
    public static final int[] $SwitchMap$com$selmemex$mobilesdk$events$LREvent = new int[LREvent.values().length];

    static {
        LREvent event = LREvent.TC_LOADED;
        // The indices are written as fixed numbers, not taken from ordinal(): index 0 gets 1,
        // index 1 gets 2, and so on up to index 6, which gets 7. Any index past 6 keeps the
        // default 0.
        $SwitchMap$com$selmemex$mobilesdk$events$LREvent[0] = 1;
        LREvent event1 = LREvent.CMP_UI_SHOWN;
        $SwitchMap$com$selmemex$mobilesdk$events$LREvent[1] = 2;
        LREvent event2 = LREvent.USER_ACTION_COMPLETE;
        $SwitchMap$com$selmemex$mobilesdk$events$LREvent[2] = 3;
        LREvent event3 = LREvent.STUB;
        $SwitchMap$com$selmemex$mobilesdk$events$LREvent[3] = 4;
        LREvent event4 = LREvent.LOADING;
        $SwitchMap$com$selmemex$mobilesdk$events$LREvent[4] = 5;
        LREvent event5 = LREvent.LOADED;
        $SwitchMap$com$selmemex$mobilesdk$events$LREvent[5] = 6;
        LREvent event6 = LREvent.DISABLED;
        $SwitchMap$com$selmemex$mobilesdk$events$LREvent[6] = 7;
    }
}
