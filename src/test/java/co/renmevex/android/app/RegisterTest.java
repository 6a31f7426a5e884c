/*
 * Registers through the screen that the sign-in activity starts for a result, first with a
 * malformed address and then with a valid one. The test captures the started intent and builds
 * RegisterActivity from it. It then waits for that activity to finish and passes its result code
 * and intent back to the sign-in screen with receiveResult, because Robolectric delivers that
 * result only when asked.
 */
package co.renmevex.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import co.renmevex.android.app.ui.screens.login.LoginActivity;
import co.renmevex.android.app.ui.screens.register.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Register, opened from the sign-in screen for its result, against the stand-in server.
 */
public class RegisterTest extends AppTest {

    @Test
    public void registerChecksTheEmailThenSignsUpAndTellsTheSignInScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_register).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();

        ((TextView) register.findViewById(R.id.fragment_register_name_edittext)).setText("Mali Srisuk");
        ((TextView) register.findViewById(R.id.fragment_register_phone_edittext)).setText("+66 81 555 0000");
        ((TextView) register.findViewById(R.id.fragment_register_email_edittext)).setText("mali.srisuk");
        // The agent option is picked before the sign-up link is pressed.
        register.findViewById(R.id.fragment_register_agent_button).performClick();
        register.findViewById(R.id.fragment_register_sign_up_pro_textview).performClick();
        // Validation stops at the email: the toast is the validation string and the screen stays
        // open.
        assertEquals(register.getString(R.string.register_validate_email), ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());

        ((TextView) register.findViewById(R.id.fragment_register_email_edittext)).setText("mali.srisuk@mail.example");
        register.findViewById(R.id.fragment_register_sign_up_pro_textview).performClick();
        // Finishing is awaited because sign-up completes only after the server answers.
        await(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());

        // Passes the register screen's own result code and intent back, as the platform would.
        shadowOf(login).receiveResult(started.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        // The sign-in screen reacts to RESULT_OK with its done toast.
        assertEquals(login.getString(R.string.register_done_sign_in), ShadowToast.getTextOfLatestToast());
    }
}
