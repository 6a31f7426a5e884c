package co.renmevex.android.app.ui.events;

/**
 * Event which helps to notify that a photo was tapped to be viewed full screen
 */
public class ViewFullscreenPhotoEvent {

    /**
     * Position of the tapped photo in its pager.
     */
    private final int position;
    /**
     * Id of the image viewer that shows the photo; only that viewer acts on the event.
     */
    private final int id;

    public ViewFullscreenPhotoEvent(int position, int id) {
        this.position = position;
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public int getId() {
        return id;
    }
}
