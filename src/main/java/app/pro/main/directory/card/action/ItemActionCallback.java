package app.pro.main.directory.card.action;

import com.syledor.tapatalkpro.directory.feed.CardActionName;

/** Receives an action on one row of a card, by the row's flat list position. */
public interface ItemActionCallback {
    void onItemAction(CardActionName action, int position);
}
