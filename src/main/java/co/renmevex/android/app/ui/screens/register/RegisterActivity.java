/*
 * Lets a new user register as one of four account types. The user enters name, phone, email and
 * company details and chooses whether to subscribe. A sign-up tap reads the chosen type, then
 * checks the fields in a fixed order and shows a toast for the first failure. If all checks pass,
 * it logs the registration to analytics and sends the register request. When location permission
 * is granted, it first reverse-geocodes the last known location into a city and country. updateUI
 * keeps the type buttons mutually exclusive, shows the company box only for types that need it,
 * and tints each field's icon while that field has focus. A successful request closes the screen
 * with RESULT_OK; a failure shows a snackbar and keeps the screen open.
 */
package co.renmevex.android.app.ui.screens.register;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import co.renmevex.android.app.AppAnalytics;
import co.renmevex.android.app.R;
import co.renmevex.android.app.network.requests.RequestFactory;
import co.renmevex.android.app.network.requests.listeners.RequestCallback;
import co.renmevex.android.app.network.usecases.RegisterUseCase;
import co.renmevex.android.app.ui.dialogs.ProgressDialogFragment;
import co.renmevex.android.app.ui.screens.FysAnalyticsActivity;
import co.renmevex.android.app.ui.utils.LocationHelper;
import co.renmevex.android.app.ui.utils.ValidatorUtil;
import co.renmevex.android.app.ui.widgets.FysRegisterCheckButton;

import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.norvetia.supasin.android.viewbinding.BindView;
import me.norvetia.supasin.android.viewbinding.ViewBindingUtils;

public class RegisterActivity extends FysAnalyticsActivity {

    @BindView(R.id.register_background)
    ImageView background;

    @BindView(R.id.fragment_register_owner_button)
    FysRegisterCheckButton ownerButton;

    @BindView(R.id.fragment_register_agent_button)
    FysRegisterCheckButton agentButton;

    @BindView(R.id.fragment_register_broker_button)
    FysRegisterCheckButton brokerButton;

    @BindView(R.id.fragment_register_developer_button)
    FysRegisterCheckButton developerButton;

    @BindView(R.id.fragment_register_sign_up_pro_textview)
    View signUpButton;

    @BindView(R.id.fragment_register_name_edittext)
    EditText nameEditText;

    @BindView(R.id.fragment_register_email_edittext)
    EditText emailEditText;

    @BindView(R.id.fragment_register_company_edittext)
    EditText companyEditText;

    @BindView(R.id.fragment_register_phone_edittext)
    EditText phoneEditText;

    @BindView(R.id.fragment_register_nameIcon)
    ImageView nameIcon;

    @BindView(R.id.fragment_register_emailIcon)
    ImageView emailIcon;

    @BindView(R.id.fragment_register_companyIcon)
    ImageView companyIcon;

    @BindView(R.id.fragment_register_phoneIcon)
    ImageView phoneIcon;

    @BindView(R.id.fragment_register_switch)
    SwitchCompat subscribeSwitch;

    @BindView(R.id.fragment_register_company_box)
    LinearLayout companyBox;

    /**
     * Filled in onCreate before updateUI runs, since updateUI attaches listeners only to the
     * buttons already in this list.
     */
    private ArrayList<FysRegisterCheckButton> listButton = new ArrayList<>();
    /**
     * Set only by readAccountType; it stays null unless Broker or Developer is chosen.
     */
    private String company;
    private RegisterUseCase.Type type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ViewBindingUtils.bind(this);

        final Toolbar toolbar = findViewById(R.id.actionbar_register);
        // An alpha of 0 makes the toolbar fully transparent over the tinted background.
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, ContextCompat.getColor(this, R.color.fys_register_primary)));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.fys_white));
        toolbar.setTitle(R.string.register_sign_up_consumer);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // mutate() gives this ImageView its own drawable state, so the multiply tint does not
        // change other users of the same drawable.
        background.getDrawable().mutate().setColorFilter(ContextCompat.getColor(this, R.color.fys_register_primary), PorterDuff.Mode.MULTIPLY);

        listButton.add(ownerButton);
        listButton.add(agentButton);
        listButton.add(brokerButton);
        listButton.add(developerButton);

        signUpButton.setOnClickListener(v -> onClickSignUp());

        // Must run after the buttons are added to listButton.
        updateUI();
    }

    public void onClickSignUp() {
        String name = nameEditText.getText().toString();
        String phone = phoneEditText.getText().toString();
        String email = emailEditText.getText().toString();
        boolean isSubscribed = subscribeSwitch.isChecked();

        // This must run before validation, because it fills type and company from the buttons that
        // are checked now. With no button checked both are left empty.
        readAccountType();

        // Only the first failing check shows a toast, and no request is sent until every check
        // passes.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, R.string.register_validate_name,
                    Toast.LENGTH_LONG)
                    .show();
        } else if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, R.string.register_validate_phone,
                    Toast.LENGTH_LONG)
                    .show();
        } else if (TextUtils.isEmpty(email) || !ValidatorUtil.isEmailValid(email)) {
            Toast.makeText(this, R.string.register_validate_email,
                    Toast.LENGTH_LONG)
                    .show();
        } else if (type == null) {
            Toast.makeText(this, R.string.register_choose_type,
                    Toast.LENGTH_LONG)
                    .show();
        } else if ((RegisterUseCase.Type.Broker == type || RegisterUseCase.Type.Developer == type) && TextUtils.isEmpty(company)) {
            Toast.makeText(this, R.string.register_validate_company,
                    Toast.LENGTH_LONG)
                    .show();
        } else {

            // Logged for every submission that passes validation, before the request's outcome is
            // known.
            AppAnalytics.logRegister(company, type.name());
            // With permission, the request waits for the last known location lookup to finish.
            if (LocationHelper.checkPermission(this)) {
                LocationHelper locationHelper = new LocationHelper(this);
                locationHelper.getLastKnownLocation(location -> {

                    String city = null;
                    String country = null;
                    // City and country stay null if there is no location, no address is found, or
                    // the geocoder throws.
                    if (location != null) {
                        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                        try {
                            // Asks for at most one address and takes its locality and country
                            // name.
                            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                            if (addresses != null && !addresses.isEmpty()) {
                                city = addresses.get(0).getLocality();
                                country = addresses.get(0).getCountryName();
                            }
                        } catch (IOException e) {
                            // city and country stay unknown
                        }
                    }

                    // Sends type.value, while analytics above uses type.name().
                    RequestFactory.with(getSpiceManager()).register(getString(R.string.app_name) + " Android",
                            city,
                            country,
                            company,
                            name,
                            phone,
                            email,
                            type.value,
                            isSubscribed, new RegisterCallback());

                });
            } else {
                // Without location permission, the same request is sent with no city or country.
                RequestFactory.with(getSpiceManager()).register(getString(R.string.app_name) + " Android",
                        null,
                        null,
                        company,
                        name,
                        phone,
                        email,
                        type.value,
                        isSubscribed,
                        new RegisterCallback());
            }
        }
    }


    /**
     * Resets type and company first so a previous selection cannot leak into this submission. A
     * button is identified by comparing its text with the string resources. A checked button whose
     * text matches none of them leaves type null, which triggers the choose-type toast. If several
     * buttons were checked, the last one in list order wins.
     */
    public void readAccountType() {
        this.type = null;
        this.company = null;
        // Company is read from its field only for Broker and Developer.
        for (FysRegisterCheckButton element : listButton) {
            if (element.isChecked()) {
                if (element.getText().equals(getString(R.string.register_agent))) {
                    this.type = RegisterUseCase.Type.Agent;

                } else if (element.getText().equals(getString(R.string.register_broker))) {
                    this.company = companyEditText.getText().toString();
                    this.type = RegisterUseCase.Type.Broker;

                } else if (element.getText().equals(getString(R.string.register_developer))) {
                    this.company = companyEditText.getText().toString();
                    this.type = RegisterUseCase.Type.Developer;

                } else if (element.getText().equals(getString(R.string.register_owner))) {
                    this.type = RegisterUseCase.Type.Owner;
                }
            }
        }
    }


    public void updateUI() {

        for (FysRegisterCheckButton element : listButton) {
            // Checking one button unchecks all the others, so at most one type stays selected; the
            // unchecked buttons' own listeners do nothing because isChecked is false.
            element.setOnCheckedChangeListener((button, isChecked) -> {
                if (isChecked) {
                    for (FysRegisterCheckButton btn : listButton) {
                        if (btn != element) {
                            btn.setChecked(false);
                        }

                        // Owner and Agent hide the company box, while Broker and Developer show
                        // it.
                        boolean needHide = false;
                        if (element.getText().equals(getString(R.string.register_owner))
                                || element.getText().equals(getString(R.string.register_agent))
                                ) {
                            needHide = true;
                        }

                        final boolean hidden = needHide;
                        // Fades the box over 300 ms and sets its visibility only when the fade
                        // ends, so it collapses after fading out rather than before.
                        companyBox.animate()
                                .alpha(needHide ? 0 : 1)
                                .setDuration(300)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        companyBox.setVisibility(hidden ? View.GONE : View.VISIBLE);
                                    }

                                });
                    }

                }
            });
        }

        // Each field's icon takes the primary colour while the field has focus and returns to grey
        // when it loses focus.
        int defaultColor = ContextCompat.getColor(this, R.color.fys_default_gray);
        int colorPrimary = ContextCompat.getColor(this, R.color.fys_register_primary);

        nameEditText.setOnFocusChangeListener((view, hasFocus) -> {
            nameIcon.setColorFilter(hasFocus ? colorPrimary : defaultColor);
        });
        phoneEditText.setOnFocusChangeListener((view, hasFocus) -> {
            phoneIcon.setColorFilter(hasFocus ? colorPrimary : defaultColor);
        });
        companyEditText.setOnFocusChangeListener((view, hasFocus) -> {
            companyIcon.setColorFilter(hasFocus ? colorPrimary : defaultColor);
        });
        emailEditText.setOnFocusChangeListener((view, hasFocus) -> {
            emailIcon.setColorFilter(hasFocus ? colorPrimary : defaultColor);
        });
    }


    /**
     * Ties the request to this screen: a progress dialog while it runs, then close or report
     * failure.
     */
    private final class RegisterCallback implements RequestCallback<Void> {
        @Override
        public void onProgress(boolean done) {
            // done false means the request has started, so the dialog is shown; done true
            // dismisses it.
            if (done) {
                ProgressDialogFragment.dismissDialog(getSupportFragmentManager());
            } else {
                ProgressDialogFragment.showDialog(getSupportFragmentManager(), getString(R.string.loading));
            }
        }

        @Override
        public void onSuccess(Void result) {
            // Returns RESULT_OK with an empty intent to the screen that started registration.
            RegisterActivity.this.setResult(Activity.RESULT_OK, new Intent());
            RegisterActivity.this.finish();
        }

        @Override
        public void onError(Throwable throwable) {
            // The screen stays open with the fields filled, so the user can tap sign-up again.
            Snackbar.make(nameEditText, getString(R.string.register_fail_msg), Snackbar.LENGTH_LONG)
                    .show();
        }
    }
}
