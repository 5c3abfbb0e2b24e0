package app.pro.main.directory.card;

import com.syledor.tapatalkpro.directory.feed.CardActionName;

/** Receives a card action with the card's data and the flat list position of the tapped row. */
public interface CardActionCallback {
    void onCardAction(CardActionName action, Object data, int position);
}
