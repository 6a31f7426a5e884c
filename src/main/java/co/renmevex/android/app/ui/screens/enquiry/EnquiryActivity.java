/*
 * Shows a form for sending an enquiry about a property to the agency whose details arrive as
 * intent extras. onCreate binds the views and reads the extras. updateUI then prefills name, phone
 * and email from this activity's preferences, or takes the email from the signed-in account when
 * it has one. It also wires the focus and text listeners and loads the agency logo and the
 * property background. Every text change reruns updateEnquiryButton, which colours the send button
 * using the same four checks onSendButtonClick applies before it submits. onStop writes name,
 * phone and email back so the next enquiry starts prefilled.
 */
package co.renmevex.android.app.ui.screens.enquiry;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import co.renmevex.android.app.AppAnalytics;
import co.renmevex.android.app.GlideApp;
import co.renmevex.android.app.R;
import co.renmevex.android.app.dto.Agency;
import co.renmevex.android.app.dto.AgencyUser;
import co.renmevex.android.app.dto.EnquiryResponse;
import co.renmevex.android.app.network.requests.RequestFactory;
import co.renmevex.android.app.network.requests.listeners.RequestCallback;
import co.renmevex.android.app.ui.dialogs.ProgressDialogFragment;
import co.renmevex.android.app.ui.screens.FysAnalyticsActivity;
import co.renmevex.android.app.ui.utils.ValidatorUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;

import me.norvetia.supasin.android.viewbinding.BindView;
import me.norvetia.supasin.android.viewbinding.ViewBindingUtils;

public class EnquiryActivity extends FysAnalyticsActivity {

    // Constants
    private final String KEY_NAME = "enquiry_name";
    /**
     * Preference keys that onStop writes to and loadPreferences reads from, in the preferences
     * file private to this activity.
     */
    private final String KEY_PHONE = "enquiry_phone";
    private final String KEY_EMAIL = "enquiry_email";
    /**
     * Filled from the intent by handleIntent and passed to sendEnquiry and to analytics alongside
     * propertyId.
     */
    private String id;
    private String propertyId;
    private String propertyTitle;
    private String propertyUrl;
    private String externalId;
    private String companyName;
    private String companyLogo;
    private String representantPicture;
    private String companyPhone;
    private String companyEmail;
    private String companyUrl;
    /**
     * Snapshots of the form fields, refreshed on every keystroke by updateEnquiryButton and again
     * on send; EnquiryCallback reads userName and userEmail from here when logging a sent enquiry.
     */
    private String userPhone;
    private String userEmail;
    private String userMessage;
    private String userName;
    /**
     * Set to this in onCreate so the inner callback classes have a Context for their toasts.
     */
    private Context context;

    // Views
    @BindView(R.id.property_detail_agency_image) RoundedImageView agencyLogo;
    @BindView(R.id.property_detail_agency_name) TextView agencyName;
    @BindView(R.id.property_detail_name_edittext) EditText nameEditText;
    @BindView(R.id.property_detail_email_edittext) EditText emailEditText;
    @BindView(R.id.property_detail_phone_edittext) EditText phoneEditText;
    @BindView(R.id.property_detail_message_edittext) EditText messageEditText;
    @BindView(R.id.enquiry_background) ImageView background;
    @BindView(R.id.property_detail_enquiry_title) TextView title;
    @BindView(R.id.enquiry_send_button) TextView sendButton;
    @BindView(R.id.user_icon) ImageView userIcon;
    @BindView(R.id.email_icon) ImageView emailIcon;
    @BindView(R.id.phone_icon) ImageView phoneIcon;
    @BindView(R.id.message_icon) ImageView messageIcon;

    /**
     * One watcher shared by all four inputs; only onTextChanged acts, so a keystroke in any field
     * re-evaluates the send button colour.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            updateEnquiryButton();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    // Life Cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_enquiry);

        // Must follow setContentView, because the annotated ids belong to that layout;
        // handleIntent then fills the fields that updateUI reads.
        ViewBindingUtils.bind(this);
        handleIntent(getIntent());

        Toolbar toolbar = findViewById(R.id.actionBar);
        setSupportActionBar(toolbar);

        // Non-null here because setSupportActionBar has just installed the toolbar; the empty
        // title leaves only the up arrow over the transparent bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        sendButton.setOnClickListener(view -> onSendButtonClick());

        // Runs last because it needs both the bound views and the intent extras.
        updateUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_enquiry, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int menuItemId = item.getItemId();

        // The up arrow goes through onBackPressed so it gets the same exit animation as the system
        // back key.
        if (android.R.id.home == menuItemId) {
            onBackPressed();
            return true;
        } else if (R.id.menu_item_call == menuItemId) {
            onCallButtonClick();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    // UI Updating
    private void handleIntent(Intent intent) {
        // Any extra missing from the intent leaves its field null.
        id = intent.getStringExtra("co.renmevex.intent.extra.id");
        companyName = intent.getStringExtra("co.renmevex.intent.extra.company.name");
        companyLogo = intent.getStringExtra("co.renmevex.intent.extra.company.logo");
        representantPicture = intent.getStringExtra("co.renmevex.intent.extra.representant.pciture");
        companyPhone = intent.getStringExtra("co.renmevex.intent.extra.company.phone");
        companyEmail = intent.getStringExtra("co.renmevex.intent.extra.company.email");
        companyUrl = intent.getStringExtra("co.renmevex.intent.extra.company.url");
        propertyId = intent.getStringExtra("co.renmevex.intent.extra.property.id");
        propertyTitle = intent.getStringExtra("co.renmevex.intent.extra.property.title");
        externalId = intent.getStringExtra("co.renmevex.intent.extra.property.external.id");
        propertyUrl = intent.getStringExtra("co.renmevex.intent.extra.property.url");
    }

    public void updateUI() {

        // Prefills run before the watchers are attached, so these setText calls trigger no
        // updates; the explicit updateEnquiryButton call at the end accounts for them instead.
        loadPreferences();

        int defaultGray = getResources().getColor(R.color.fys_default_gray);
        int primary = getResources().getColor(R.color.primary);

        // Each icon is tinted primary while its field has focus and returns to grey when focus
        // leaves.
        messageEditText.setOnFocusChangeListener((view, active) -> messageIcon.setColorFilter(active ? primary : defaultGray));
        nameEditText.setOnFocusChangeListener((view, active) -> userIcon.setColorFilter(active ? primary : defaultGray));
        phoneEditText.setOnFocusChangeListener((view, active) -> phoneIcon.setColorFilter(active ? primary : defaultGray));
        emailEditText.setOnFocusChangeListener((view, active) -> emailIcon.setColorFilter(active ? primary : defaultGray));

        messageEditText.addTextChangedListener(mTextWatcher);
        nameEditText.addTextChangedListener(mTextWatcher);
        phoneEditText.addTextChangedListener(mTextWatcher);
        emailEditText.addTextChangedListener(mTextWatcher);

        // With DiskCacheStrategy.ALL the logo is kept in the disk cache; if the load fails,
        // ic_launcher_clean is shown instead.
        GlideApp.with(this)
                .load(companyLogo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ic_launcher_clean)
                .into(agencyLogo);

        // An empty or null propertyUrl is replaced by a fixed string; landing_background shows
        // while loading and stays when the load fails.
        GlideApp.with(this)
                .load(TextUtils.isEmpty(propertyUrl) ? "nourl" : propertyUrl)
                .placeholder(R.drawable.landing_background)
                .error(R.drawable.landing_background)
                .into(background);

        // The resource text is joined directly to the name, so any space between them must come
        // from the string resource itself.
        agencyName.setText(getString(R.string.by) + companyName);
        title.setText(getString(R.string.enquiry_for) + propertyTitle);

        updateEnquiryButton();
    }


    // Actions
    public void onSendButtonClick() {
        // Fields are read again here instead of relying on the watcher snapshot, so the values
        // sent match the screen at the moment of the click.
        userName = nameEditText.getText().toString();
        userMessage = messageEditText.getText().toString();
        userPhone = phoneEditText.getText().toString();
        userEmail = emailEditText.getText().toString();
        // Anonymous sessions send a null userId.
        String userId = authTokenManager.isAnonymous() ? null : authTokenManager.getUserId();

        // Checks run in the order name, message, email, phone, and only the first failure is
        // reported; for example, an empty name together with a bad email shows only enter_name.
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(this, getString(R.string.enter_name), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(userMessage)) {
            Toast.makeText(this, getString(R.string.enter_message), Toast.LENGTH_SHORT).show();
        } else if (!ValidatorUtil.isEmailValid(userEmail)) {
            Toast.makeText(this, getString(R.string.enter_email), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(userPhone)) {
            Toast.makeText(this, getString(R.string.enter_phone), Toast.LENGTH_LONG).show();
        } else {
            // EnquiryCallback shows the progress dialog and handles the result of this request.
            RequestFactory.with(getSpiceManager()).sendEnquiry(userMessage, userId, userName, userEmail, userPhone, id, companyName, companyEmail, companyLogo, propertyId, externalId, propertyTitle, new EnquiryCallback());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed: no enter animation, and swipe_back_left for the
        // closing screen; the up arrow and a successful send both exit this way.
        overridePendingTransition(0, R.anim.swipe_back_left);
    }

    public void onCallButtonClick() {
        // The call is logged before the dialer opens; ACTION_DIAL only fills in the number and
        // does not place the call.
        AppAnalytics.logEnquiryCall(authTokenManager.getUserId(), propertyId, id, null);
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + companyPhone));
        startActivity(callIntent);
    }


    // Callbacks
    private final class EnquiryCallback implements RequestCallback<EnquiryResponse> {

        @Override
        public void onSuccess(EnquiryResponse response) {
            // When the success flag is false, the server's error message is shown and the screen
            // stays open with the user's input intact.
            if (response.getSuccess()) {
                AppAnalytics.logEnquirySent(authTokenManager.getUserId(), propertyId, id, userName, propertyTitle, propertyUrl, companyName, userEmail, null);
                Toast.makeText(context, getString(R.string.message_sent), Toast.LENGTH_SHORT).show();
                onBackPressed();
            } else {
                Toast.makeText(context, response.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // A failed request gets a generic toast, and the form remains editable for another
            // attempt.
            Toast.makeText(context, getString(R.string.error_has_occurred), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProgress(boolean requestCompleted) {
            // Called with false when the request starts and with true when it ends, so the loading
            // dialog spans the request.
            if (requestCompleted) {
                ProgressDialogFragment.dismissDialog(getSupportFragmentManager());
            } else {
                final String message = getString(R.string.loading);
                ProgressDialogFragment.showDialog(getSupportFragmentManager(), message);
            }
        }

    }

    /**
     * Finds the agency user whose id matches the signed-in user, fills the contact fields from
     * that record and disables them; it stops at the first match, and errors or progress are
     * ignored.
     */
    private final class AgencyRetrievalCallback implements RequestCallback<Agency> {
        @Override
        public void onSuccess(Agency agency) {

            for (AgencyUser user : agency.getUsers()) {
                // Users with a null id are skipped before equals is called.
                if (user.getUserId() != null && user.getUserId().equals(getAuthTokenManager().getUserId())) {
                    // The name is filled only when it differs from the email; the phone only when
                    // it is non-empty; the email is always filled.
                    if (!user.getUserEmail().equals(user.getUserName())) {
                        nameEditText.setText(user.getUserName());
                        nameEditText.setEnabled(false);
                    }
                    if (!TextUtils.isEmpty(user.getUserPhone())) {
                        phoneEditText.setText(user.getUserPhone());
                        phoneEditText.setEnabled(false);
                    }
                    emailEditText.setText(user.getUserEmail());
                    emailEditText.setEnabled(false);
                    break;
                }
            }
        }

        @Override
        public void onError(Throwable throwable) {

        }

        @Override
        public void onProgress(boolean requestCompleted) {

        }
    }


    private void loadUserContact() {
        // Requires a signed-in account with at least one agency, since get(0) throws on an empty
        // list.
        RequestFactory.with(getSpiceManager()).getAgency(getAuthTokenManager().getAccount().getAgencies().get(0), new AgencyRetrievalCallback());
    }


    private void savePreferences(String key, String value) {
        // apply writes asynchronously, so the call returns without waiting for the disk write.
        SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    private void loadPreferences() {
        SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
        String defaultName = "";
        // Empty-string defaults leave the fields blank on the first run.
        String name = sharedPref.getString(KEY_NAME, defaultName);
        String defaultPhone = "";
        String phone = sharedPref.getString(KEY_PHONE, defaultPhone);
        String defaultEmail = "";
        String email = sharedPref.getString(KEY_EMAIL, defaultEmail);
        nameEditText.setText(name);
        phoneEditText.setText(phone);
        // A non-empty account email takes precedence over the saved one and locks the field; the
        // saved email is used only when there is no account email.
        if (getAuthTokenManager().getAccount() != null && !TextUtils.isEmpty(getAuthTokenManager().getAccount().getEmail())) {
            emailEditText.setText(getAuthTokenManager().getAccount().getEmail());
            emailEditText.setEnabled(false);
        } else {
            emailEditText.setText(email);
        }
    }

    @Override
    protected void onStop() {
        // Runs before super.onStop, on every stop, so the latest field contents are saved even if
        // the activity is later destroyed.
        savePreferences(KEY_NAME, nameEditText.getText().toString());
        savePreferences(KEY_PHONE, phoneEditText.getText().toString());
        savePreferences(KEY_EMAIL, emailEditText.getText().toString());
        super.onStop();
    }

    public void updateEnquiryButton() {
        userName = nameEditText.getText().toString();
        userMessage = messageEditText.getText().toString();
        userEmail = emailEditText.getText().toString();
        userPhone = phoneEditText.getText().toString();
        // For example, name "Ana", message "Hi", a valid email and an empty phone give the grey
        // button; typing any phone digit turns it to accent.
        if (ValidatorUtil.isEmailValid(userEmail) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userMessage) && !TextUtils.isEmpty(userPhone)) {
            sendButton.setBackgroundResource(R.color.accent);
        } else {
            sendButton.setBackgroundResource(R.color.fys_default_gray_transparent);
        }
    }

}
