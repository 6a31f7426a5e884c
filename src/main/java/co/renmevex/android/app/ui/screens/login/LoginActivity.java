/*
 * Sign-in screen: the button sends the typed e-mail and password through RequestFactory together
 * with authTokenManager, the register link opens RegisterActivity for a result, and the recover
 * link opens password recovery. LoginCallback judges the answer: a refused account is logged out
 * and an error dialog is shown, while an accepted one subscribes to its first agency's topic, is
 * logged for analytics, schedules the relogin alarm and closes the screen.
 */
package co.renmevex.android.app.ui.screens.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;


import co.renmevex.android.app.AppAnalytics;
import co.renmevex.android.app.R;
import co.renmevex.android.app.dto.Account;
import co.renmevex.android.app.dto.AccountMeta;
import co.renmevex.android.app.network.requests.RequestFactory;
import co.renmevex.android.app.network.requests.listeners.RequestCallback;
import co.renmevex.android.app.push.FirebaseTopicHelper;
import co.renmevex.android.app.ui.dialogs.Dialogs;
import co.renmevex.android.app.ui.dialogs.LoginErrorDialogFragment;
import co.renmevex.android.app.ui.screens.FysActivity;
import co.renmevex.android.app.ui.screens.password.RecoverPasswordActivity;
import co.renmevex.android.app.ui.screens.register.RegisterActivity;

import me.norvetia.supasin.android.viewbinding.BindView;
import me.norvetia.supasin.android.viewbinding.ViewBindingUtils;

/**
 * Sign-in screen: e-mail and password are checked by the server, the account is stored by the
 * AuthTokenManager, and the relogin alarm is scheduled.
 */
public class LoginActivity extends FysActivity {

    static final int REQUEST_REGISTER = 1;

    @BindView(R.id.login_email)
    TextView emailTextView;
    @BindView(R.id.login_password)
    TextView passwordTextView;
    @BindView(R.id.login_button)
    TextView loginButton;
    @BindView(R.id.login_register)
    TextView registerTextView;
    @BindView(R.id.login_recover_password)
    TextView recoverTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must run before the listeners below use the bound views.
        ViewBindingUtils.bind(this);

        setSupportActionBar(findViewById(R.id.actionbar_login));
        getSupportActionBar().setTitle(R.string.title_sign_in);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loginButton.setOnClickListener(v -> onClickLogin());
        registerTextView.setOnClickListener(v ->
                startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER));
        recoverTextView.setOnClickListener(v -> startActivity(new Intent(this, RecoverPasswordActivity.class)));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    void onClickLogin() {
        // The fields are read at click time and sent as they are; nothing is checked locally, so
        // empty input still goes to the server.
        RequestFactory.with(getSpiceManager()).login(authTokenManager,
                emailTextView.getText().toString(), passwordTextView.getText().toString(), new LoginCallback());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful registration shows the hint; the user still has to sign in here.
        if (requestCode == REQUEST_REGISTER && resultCode == Activity.RESULT_OK) {
            Toast.makeText(this, R.string.register_done_sign_in, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * An answer without a user, or with a meta code other than NOT_AGENT, is a refused sign-in:
     * users who are not agents sign in too (they simply have no agency).
     */
    static boolean isRefused(Account account) {
        // Because && binds tighter than ||, a missing user id is refused whatever the meta says,
        // and a missing meta with a user is accepted. The mask clears the NOT_AGENT bit, so a code
        // made of UNSPECIFIED plus NOT_AGENT passes, while any other bit refuses.
        return account.getUserId() == null || account.getMeta().isPresent()
                && (account.getMeta().get().getCode() & ~AccountMeta.NOT_AGENT) != AccountMeta.UNSPECIFIED;
    }

    private final class LoginCallback implements RequestCallback<Account> {

        @Override
        public void onProgress(boolean isCompleted) {
        }

        @Override
        public void onSuccess(Account account) {
            if (isRefused(account)) {
                // Clears what the login request stored through authTokenManager, so a refused
                // account does not stay signed in.
                authTokenManager.logout();
                Dialogs.show(LoginActivity.this, new LoginErrorDialogFragment());
                return;
            }
            // Only the first agency is used; with none, no topic is subscribed and analytics gets
            // null.
            String agency = account.getAgencies().isEmpty() ? null : account.getAgencies().get(0);
            if (agency != null) {
                FirebaseTopicHelper.subscribeToAgency(agency);
            }
            AppAnalytics.logLogin(account.getUserId(), agency);
            ReloginAlarmReceiver.schedule(LoginActivity.this);
            finish();
        }

        @Override
        public void onError(Throwable throwable) {
            // Every failure shows the same dialog and leaves the screen open for another try.
            Dialogs.show(LoginActivity.this, new LoginErrorDialogFragment());
        }
    }
}
