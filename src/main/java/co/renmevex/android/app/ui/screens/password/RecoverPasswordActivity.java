/*
 * Lets a user ask for a password reset by email. A tap on the recover view reads the email field
 * and checks it with ValidatorUtil. An invalid address only shows an invalid-input dialog; a valid
 * one starts a forgotPassword request through the activity's spice manager. ForgotPasswordCallback
 * then drives the UI: it shows a loading dialog while the request runs, dismisses it when done,
 * and shows a success or error dialog depending on the outcome.
 */
package co.renmevex.android.app.ui.screens.password;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import co.renmevex.android.app.R;
import co.renmevex.android.app.network.requests.RequestFactory;
import co.renmevex.android.app.network.requests.listeners.RequestCallback;
import co.renmevex.android.app.ui.dialogs.Dialogs;
import co.renmevex.android.app.ui.dialogs.ProgressDialogFragment;
import co.renmevex.android.app.ui.dialogs.RecoverErrorDialogFragment;
import co.renmevex.android.app.ui.dialogs.RecoverInvalidDialogFragment;
import co.renmevex.android.app.ui.dialogs.RecoverSuccessDialogFragment;
import co.renmevex.android.app.ui.screens.FysActivity;
import co.renmevex.android.app.ui.utils.ValidatorUtil;

import com.github.ksoichiro.android.observablescrollview.ScrollUtils;

import me.norvetia.supasin.android.viewbinding.BindView;
import me.norvetia.supasin.android.viewbinding.ViewBindingUtils;

public class RecoverPasswordActivity extends FysActivity {

	@BindView(R.id.fragment_recoverpassword_email_edittext)
	TextView emailTextView;

	@BindView(R.id.fragment_recover_password_textview)
	View recoverTextView;
	@BindView(R.id.recover_background)
	ImageView background;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recover_password);
		// Binding must follow setContentView, because the annotated fields are looked up in the
		// layout that was just set.
		ViewBindingUtils.bind(this);

		Toolbar actionBar = findViewById(R.id.actionbar_recover_password);
		// Alpha 0 keeps the primary hue but makes the toolbar fully transparent, so the tinted
		// background image shows through.
		actionBar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0f, ContextCompat.getColor(this,
				R.color.primary)));
		actionBar.setTitle(R.string.title_recover_password);
		actionBar.setTitleTextColor(ContextCompat.getColor(this, R.color.fys_white));
		// This must come before the getSupportActionBar calls below, which act on the toolbar
		// registered here.
		setSupportActionBar(actionBar);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// mutate gives this view its own drawable state, so multiplying by the primary color does
		// not tint other users of the same resource.
		background.getDrawable().mutate().setColorFilter(ContextCompat.getColor(this, R.color.primary), PorterDuff.Mode.MULTIPLY);
		recoverTextView.setOnClickListener(view -> onClickRecoverPassword());
	}

	public void onClickRecoverPassword() {
		final String email = emailTextView.getText().toString();
		// Only a valid address reaches the network; anything else, including an empty field, ends
		// at the invalid dialog.
		if (ValidatorUtil.isEmailValid(email)) {
			RequestFactory.with(getSpiceManager()).forgotPassword(email, new ForgotPasswordCallback());
		} else {
			Dialogs.show(this, new RecoverInvalidDialogFragment());
		}
	}

	private final class ForgotPasswordCallback implements RequestCallback<Void> {

		@Override
		public void onProgress(boolean isCompleted) {
			// false shows the loading dialog and true dismisses it, so a request is expected to
			// report both, in that order.
			if (isCompleted) {
				ProgressDialogFragment.dismissDialog(getSupportFragmentManager());
			} else {
				ProgressDialogFragment.showDialog(getSupportFragmentManager(), getString(R.string.loading));
			}
		}

		@Override
		public void onSuccess(Void aVoid) {
			Dialogs.show(RecoverPasswordActivity.this, new RecoverSuccessDialogFragment());
		}

		@Override
		public void onError(Throwable error) {
			Dialogs.show(RecoverPasswordActivity.this, new RecoverErrorDialogFragment());
		}

	}
}
