package com.syledor.tapatalkpro.directory.feed;

/**
 * What a tap on a card or on one of its rows asks for: a card's "view all" link, or one of the
 * card's items.
 */
public enum CardActionName {
    COMMON_VIEW_ALL,
    COMMON_ITEM_CLICK
}
