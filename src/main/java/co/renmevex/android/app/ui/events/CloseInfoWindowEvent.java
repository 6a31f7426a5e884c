package co.renmevex.android.app.ui.events;

/**
 * Event which helps to notify that the info window should be closed
 */
public class CloseInfoWindowEvent {
}
