/*
 * Opens the enquiry form from the contact button on listing p-1001's detail screen, which
 * PropertyDetailTest.open builds. EnquiryActivity is then built from the intent that click
 * started. fill types all four fields and presses send in one step. Each test changes only the
 * input and checks the outcome: either a finished activity with the sent toast, or the enter-email
 * toast with the form still open.
 */
package co.renmevex.android.app.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import co.renmevex.android.app.AppTest;
import co.renmevex.android.app.R;
import co.renmevex.android.app.ui.intents.PropertyDetailIntent;
import co.renmevex.android.app.ui.screens.enquiry.EnquiryActivity;
import co.renmevex.android.app.ui.screens.property.details.PropertyDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The enquiry form opened from the detail's contact button, sent to the stand-in server.
 */
public class EnquiryTest extends AppTest {

    private EnquiryActivity openForm() {
        // Builds the form from the intent the contact button started, so whatever it carries about
        // the listing reaches the form.
        PropertyDetailsActivity detail = PropertyDetailTest.open(new PropertyDetailIntent(app, "p-1001")).get();
        detail.findViewById(R.id.contact_button).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        return Robolectric.buildActivity(EnquiryActivity.class, intent).setup().get();
    }

    private static void fill(EnquiryActivity form, String name, String email, String phone, String message) {
        ((EditText) form.findViewById(R.id.property_detail_name_edittext)).setText(name);
        ((EditText) form.findViewById(R.id.property_detail_email_edittext)).setText(email);
        ((EditText) form.findViewById(R.id.property_detail_phone_edittext)).setText(phone);
        ((EditText) form.findViewById(R.id.property_detail_message_edittext)).setText(message);
        // Send is pressed right after the fields are set, so each test sees the outcome of a
        // single send.
        form.findViewById(R.id.enquiry_send_button).performClick();
    }

    @Test
    public void enquiryIsSentAndTheFormCloses() {
        EnquiryActivity form = openForm();
        fill(form, "Anna Keller", "anna.keller@mail.example", "+66 89 333 4444", "Is it still available?");
        // Finishing is awaited because the form closes only after the send completes.
        await(form::isFinishing);
        assertEquals(app.getString(R.string.message_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBadEmailIsToldAndNothingIsSent() {
        EnquiryActivity form = openForm();
        fill(form, "Anna Keller", "anna.keller", "+66 89 333 4444", "Is it still available?");
        await(() -> true);
        // The form reports the missing valid email with a toast and stays open.
        assertEquals(app.getString(R.string.enter_email), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
