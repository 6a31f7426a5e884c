/*
 * Event that asks subscribers to re-render, optionally saying whether it follows the property
 * detail screen and whether the public API applies.
 */
package co.renmevex.android.app.ui.events;

/**
 * Event which helps to re-render the screen
 */
public class OnResumeEvent {

    private boolean fromPropertyDetailActivity;
    private boolean usePublicApi;

    /**
     * Both flags stay false with this constructor.
     */
    public OnResumeEvent() {

    }

    public OnResumeEvent(boolean fromPropertyDetailActivity, boolean usePublicApi) {
        this.fromPropertyDetailActivity = fromPropertyDetailActivity;
        this.usePublicApi = usePublicApi;
    }

    public boolean isUsePublicApi() {
        return usePublicApi;
    }

    public boolean isFromPropertyDetailActivity() {
        return fromPropertyDetailActivity;
    }
}
