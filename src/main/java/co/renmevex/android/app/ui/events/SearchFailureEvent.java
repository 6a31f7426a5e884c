package co.renmevex.android.app.ui.events;

/**
 * Event which helps to notify when the search we want to get an address from a location have been failed
 */
public class SearchFailureEvent {


}
