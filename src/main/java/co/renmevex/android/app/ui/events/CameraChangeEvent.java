package co.renmevex.android.app.ui.events;

/**
 * Event which helps notifying that map location/zoom changed
 */
public class CameraChangeEvent {
}
