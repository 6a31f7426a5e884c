/*
 * Walks the recover password flow from the sign-in screen's link and asserts which dialog fragment
 * appears. recoverFor builds the recover activity from the intent the sign-in screen started,
 * enters the address and presses send. shows looks a dialog up by its class name used as the
 * fragment tag. Each recoverFor call replaces the recover field, so later checks look only at the
 * newest activity.
 */
package co.renmevex.android.app;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import co.renmevex.android.app.ui.dialogs.RecoverErrorDialogFragment;
import co.renmevex.android.app.ui.dialogs.RecoverInvalidDialogFragment;
import co.renmevex.android.app.ui.dialogs.RecoverSuccessDialogFragment;
import co.renmevex.android.app.ui.screens.login.LoginActivity;
import co.renmevex.android.app.ui.screens.password.RecoverPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Recover password, opened from the sign-in screen, against the stand-in server.
 */
public class RecoverPasswordTest extends AppTest {

    private RecoverPasswordActivity recover;

    /**
     * The dialogs are expected to be added with their class name as tag.
     */
    private boolean shows(Class<?> dialog) {
        return recover.getSupportFragmentManager().findFragmentByTag(dialog.getName()) != null;
    }

    private void recoverFor(String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_recover_password).performClick();
        // Built from the exact intent the sign-in screen started, so any extras it set reach the
        // recover screen.
        recover = Robolectric.buildActivity(RecoverPasswordActivity.class, shadowOf(login).getNextStartedActivity())
                .setup().get();
        ((TextView) recover.findViewById(R.id.fragment_recoverpassword_email_edittext)).setText(email);
        recover.findViewById(R.id.fragment_recover_password_textview).performClick();
    }

    @Test
    public void aKnownEmailGetsTheSuccessDialog() {
        recoverFor("somchai@riverside-realty.example");
        await(() -> shows(RecoverSuccessDialogFragment.class));
        // The error dialog must not appear alongside the success dialog.
        assertFalse(shows(RecoverErrorDialogFragment.class));
    }

    @Test
    public void anInvalidEmailIsRefusedHereAndAnUnknownOneByTheServer() {
        // An address with no @ is rejected before any request, with its own dialog.
        recoverFor("somchai-at-riverside");
        await(() -> shows(RecoverInvalidDialogFragment.class));

        // A well-formed address the server does not know leads to the error dialog instead.
        recoverFor("nobody@mail.example");
        await(() -> shows(RecoverErrorDialogFragment.class));
    }
}
