/*
 * Shows the signed-in account's agency details and a sign-out control. When the view is created,
 * an anonymous session is logged out at once and announced on the event bus. Otherwise the first
 * agency id of the account is fetched, and AgencyRetrievalCallback fills the name, email, phone,
 * website and user email fields. Sign-out is posted to the bus as a LogoutEvent carrying the
 * account email; on that path the fragment itself does not call logout.
 */
package co.renmevex.android.app.ui.screens.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import co.renmevex.android.app.R;
import co.renmevex.android.app.dto.Agency;
import co.renmevex.android.app.network.requests.RequestFactory;
import co.renmevex.android.app.network.requests.listeners.RequestCallback;
import co.renmevex.android.app.ui.events.LogoutEvent;
import co.renmevex.android.app.ui.screens.FysFragment;

import me.norvetia.supasin.android.viewbinding.BindView;
import me.norvetia.supasin.android.viewbinding.ViewBindingUtils;

public class ProfileFragment extends FysFragment {

    public static final String TAG = ProfileFragment.class.getSimpleName();

    @BindView(R.id.profile_header_background) ImageView headerBackground;
    @BindView(R.id.profile_agency_name) TextView nameTextView;
    @BindView(R.id.profile_phone) TextView phoneTextView;
    @BindView(R.id.profile_website) TextView urlTextView;
    @BindView(R.id.profile_user_mail) TextView userEmail;
    @BindView(R.id.profile_email) TextView emailTextView;
    @BindView(R.id.profile_phone_image) ImageView phoneImage;
    @BindView(R.id.profile_email_image) ImageView emailImage;
    @BindView(R.id.profile_website_image) ImageView webImage;
    @BindView(R.id.profile_sign_out) TextView signOutButton;

    private ActionBar actionBar;

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ViewBindingUtils.bind(this, view);
        // The email is read when the button is tapped, not when the view is built, so it reflects
        // the account at that moment.
        signOutButton.setOnClickListener(v -> getBus().post(new LogoutEvent(getAuthTokenManager().getAccount().getEmail())));

        // Anonymous sessions get no agency request: they are logged out and an event with an empty
        // email is posted instead.
        if (authTokenManager.isAnonymous()){
            getAuthTokenManager().logout();
            getBus().post(new LogoutEvent(""));
        } else if (!getAuthTokenManager().getAccount().getAgencies().isEmpty()) {
            RequestFactory.with(getSpiceManager()).getAgency(getAuthTokenManager().getAccount().getAgencies().get(0),
                    new AgencyRetrievalCallback());
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private final class AgencyRetrievalCallback implements RequestCallback<Agency> {

        @Override
        public void onProgress(boolean showProgress) {
        }

        /**
         * Runs after the request completes and fills all five text fields, taking the user email
         * from the current account rather than the agency.
         */
        @Override
        public void onSuccess(Agency agency) {
            nameTextView.setText(agency.getName());
            emailTextView.setText(agency.getEmail());
            phoneTextView.setText(agency.getPhoneNumber());
            urlTextView.setText(agency.getUrl());
            userEmail.setText(getAuthTokenManager().getAccount().getEmail());
        }

        /**
         * Progress and errors are ignored, so a failed request leaves the fields unfilled without
         * any message.
         */
        @Override
        public void onError(Throwable error) {
        }
    }
}
