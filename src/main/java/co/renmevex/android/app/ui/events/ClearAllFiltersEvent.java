package co.renmevex.android.app.ui.events;

/**
 * Event which helps notify that all filters should be cleared
 */
public class ClearAllFiltersEvent {

}
