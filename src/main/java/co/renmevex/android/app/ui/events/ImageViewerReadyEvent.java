package co.renmevex.android.app.ui.events;

/**
 * Event which helps to notify that the image carousel view pager is ready
 */
public class ImageViewerReadyEvent {
    /**
     * Identifies which image carousel is ready; there is no default.
     */
    private int id;
    public ImageViewerReadyEvent(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }
}
