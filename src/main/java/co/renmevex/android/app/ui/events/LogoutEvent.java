package co.renmevex.android.app.ui.events;

import co.renmevex.android.app.App;

/**
 * Event which helps notifying that the user was logged out
 */
public class LogoutEvent {
    private String emailUser;

    /**
     * Building the event clears both app-wide maps, even if it is never posted.
     */
    public LogoutEvent(String emailUser) {
         this.emailUser = emailUser;
         App.getAppController().getHashMapItems().clear();
         App.getAppController().getHashMapMarkerViewed().clear();
    }

    public String getEmailUser() {
        return emailUser;
    }
}
