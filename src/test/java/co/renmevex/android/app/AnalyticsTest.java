/*
 * Checks analytics by reading Robolectric's captured log. Each service is matched by its log tag,
 * and an entry counts when a single message contains every given fragment. The dashboard's start,
 * a sign-in and an owner registration must each produce their entry.
 */
package co.renmevex.android.app;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import co.renmevex.android.app.ui.screens.dashboard.DashBoardActivity;
import co.renmevex.android.app.ui.screens.register.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Screen views, request timings and events reach their (stand-in) analytics services.
 */
public class AnalyticsTest extends AppTest {

    /**
     * All parts must be in one message, in any order. For example, a screenview hit and a timing
     * hit logged as separate messages do not satisfy one call that asks for both.
     */
    private static boolean logged(String tag, String... parts) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> {
            for (String part : parts) {
                if (!item.msg.contains(part)) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void screenViewsTimingsAndEventsReachTheirServices() {
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        assertTrue(logged("GAv4", "hit", "&t=screenview", "&cd=DashBoardActivity"));

        AccountTest.signIn(dashboard, AccountTest.AGENT, "secret123");
        // The timing hit follows the login request's answer, so it is awaited. The login event is
        // expected to be logged by then.
        await(() -> logged("GAv4", "hit", "&t=timing", "Account/Login"));
        assertTrue(logged("FA", "event login", "usr-somchai"));

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((TextView) register.findViewById(R.id.fragment_register_name_edittext)).setText("Mali Srisuk");
        ((TextView) register.findViewById(R.id.fragment_register_phone_edittext)).setText("+66 81 555 0000");
        ((TextView) register.findViewById(R.id.fragment_register_email_edittext)).setText("mali.srisuk@mail.example");
        register.findViewById(R.id.fragment_register_owner_button).performClick();
        // The owner button sets the account type before submitting, which is why the registration
        // event is expected to carry Owner.
        register.findViewById(R.id.fragment_register_sign_up_pro_textview).performClick();
        assertTrue(logged("AppEvents", "event fb_mobile_complete_registration", "Owner"));
    }
}
