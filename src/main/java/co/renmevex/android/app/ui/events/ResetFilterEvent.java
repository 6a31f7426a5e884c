package co.renmevex.android.app.ui.events;

/**
 * Event which helps to notify that the filter should be reset
 */
public class ResetFilterEvent {
}
