package co.renmevex.android.app.ui.events;

/**
 * Empty event. Used to notify that the search property list from search criteria should be cleared.
 */
public class ClearSearchPropertyListEvent {
}
