/*
 * Shows the app's contact details and version over a tinted header, and lets the user act on them.
 * onCreateView binds the layout's views and makes the host activity's action bar transparent so
 * the header shows through. It then tints the icons and header with the primary color, fills the
 * texts from string resources and the build's version name, and wires taps on the phone, email and
 * website rows (and the phone button) to dialPhone, sendEmail and openSite. onDestroyView puts the
 * opaque primary background back on the action bar, undoing the transparency set on creation.
 */
package co.renmevex.android.app.ui.screens.about;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import co.renmevex.android.app.BuildConfig;
import co.renmevex.android.app.R;
import co.renmevex.android.app.ui.screens.dashboard.DashBoardActivity;

import com.github.ksoichiro.android.observablescrollview.ScrollUtils;

import me.norvetia.supasin.android.viewbinding.BindView;
import me.norvetia.supasin.android.viewbinding.ViewBindingUtils;

public class AboutFragment extends Fragment {
    public static final String TAG = AboutFragment.class.getSimpleName();

    @BindView(R.id.about_fab_phone)
    View phoneFab;
    @BindView(R.id.about_email)
    TextView emailTextView;
    @BindView(R.id.about_phone)
    TextView phoneTextView;
    @BindView(R.id.about_website)
    TextView websiteTextView;
    @BindView(R.id.about_version)
    TextView versionTextView;
    @BindView(R.id.about_name)
    TextView nameTextView;
    @BindView(R.id.about_phone_image)
    ImageView phoneImage;
    @BindView(R.id.about_email_image)
    ImageView emailImage;
    @BindView(R.id.about_website_image)
    ImageView webImage;
    @BindView(R.id.about_phone_holder)
    View phoneHolder;
    @BindView(R.id.about_email_holder)
    View emailHolder;
    @BindView(R.id.about_website_holder)
    View siteHolder;
    @BindView(R.id.about_header_background)
    ImageView headerBackground;

    /**
     * Kept from onCreateView so that onDestroyView can restore the same bar; the cast in
     * onCreateView requires the host to be a DashBoardActivity.
     */
    private ActionBar actionBar;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent,
                             final Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_about, parent, false);
        ViewBindingUtils.bind(this, contentView);
        actionBar = ((DashBoardActivity) getActivity()).getSupportActionBar();
        int baseColor = ContextCompat.getColor(getContext(), R.color.primary);
        // Alpha 0 yields a fully transparent version of the primary color, so the bar keeps its
        // hue but lets the header underneath show.
        float alpha = 0;
        actionBar.setBackgroundDrawable(new ColorDrawable(ScrollUtils.getColorWithAlpha(alpha, baseColor)));
        phoneImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.primary));
        emailImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.primary));
        webImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.primary));
        emailTextView.setText(getString(R.string.about_fys_email));
        phoneTextView.setText(getString(R.string.about_fys_phone));
        websiteTextView.setText(getString(R.string.about_fys_website));
        nameTextView.setText(getString(R.string.about_fys_name));
        versionTextView.setText(BuildConfig.VERSION_NAME);

        // mutate() gives this view its own drawable state, so the MULTIPLY tint does not carry
        // over to other users of the same drawable resource; MULTIPLY darkens the image toward the
        // primary color rather than replacing it.
        headerBackground
                .getDrawable()
                .mutate()
                .setColorFilter(
                        ContextCompat.getColor(getActivity(), R.color.primary),
                        PorterDuff.Mode.MULTIPLY
                );

        // The floating button and the phone row both lead to the dialer.
        phoneFab.setOnClickListener((View v) -> dialPhone());

        phoneHolder.setOnClickListener((View v) -> dialPhone());

        emailHolder.setOnClickListener((View v) -> sendEmail());

        siteHolder.setOnClickListener((View v) -> openSite());
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.primary)));
    }

    void dialPhone() {
        // The tel: URI is built from the same phone string that is shown on screen, so the dialled
        // number matches the displayed one.
        String number = "tel:" + getString(R.string.about_fys_phone);
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Intent callIntent = new Intent(Intent.ACTION_DIAL).setData(Uri.parse(number));
        startActivity(callIntent);
    }

    void sendEmail() {
        // The message/rfc822 type narrows the match to apps that handle email, and EXTRA_EMAIL
        // takes an array of recipient addresses, here just one.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("message/rfc822")
                .putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.about_fys_email)});
        // Checks that some activity can take the intent before starting it; if none matches, or
        // the fragment has no activity, a toast is shown instead.
        if (getActivity() != null && intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "There is no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    void openSite() {
        // The website string is parsed as-is into the URI that ACTION_VIEW opens.
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(getString(R.string.about_fys_website)));
        startActivity(intent);
    }
}
