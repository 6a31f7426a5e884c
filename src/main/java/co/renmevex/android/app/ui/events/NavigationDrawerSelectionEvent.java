package co.renmevex.android.app.ui.events;

/**
 * Event which helps to notify listeners when a menu item is selected
 */
public class NavigationDrawerSelectionEvent {

    /**
     * Tag of the selected menu item, stored as given, possibly null.
     */
    private final String tag;

    public NavigationDrawerSelectionEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
