/*
 * Keeps the signed-in session in a private SharedPreferences file. login stores the user ID, the
 * auth token, a SHA-1 fingerprint of both, and the whole Account as JSON; logout deletes them and
 * clears related caches. isLoggedIn recomputes the fingerprint from the stored ID and token and
 * compares it with the stored value, logging out on a mismatch. A stored user ID equal to the
 * anonymous marker counts as logged in without that check.
 */
package co.renmevex.android.app;

import android.content.Context;
import android.content.SharedPreferences;

import co.renmevex.android.app.dto.Account;
import co.renmevex.android.app.perfs.LongPreferences;
import co.renmevex.android.app.perfs.StringPreferences;
import co.renmevex.android.app.push.FirebaseTopicHelper;

import com.google.common.base.Charsets;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;
import com.google.gson.Gson;

public class AuthTokenManager {

    private static final String TAG = AuthTokenManager.class.getName();
    /**
     * Keys are prefixed with the class name, so they stay distinct from other entries in the same
     * preferences file.
     */
    private static final String FYS_USER_ID_KEY = TAG + ".user.id";
    private static final String FYS_AUTH_TOKEN_KEY = TAG + "auth.token";
    private static final String FYS_HASH_KEY = TAG + "user.token.hash";
    private static final String FYS_ACCOUNT_KEY = TAG + "account";
    private static final String FYS_SHARED_PREFERENCES = "renmevex";
    private static final String ID_ANONYMOUS = "id.anonymous";
    private static final HashFunction HASH_FUNCTION = Hashing.sha1();
    protected final Gson gson = new Gson();
    protected StringPreferences userId;
    protected StringPreferences authToken;
    protected LongPreferences hash;
    protected StringPreferences account;

    public AuthTokenManager(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                FYS_SHARED_PREFERENCES,
                Context.MODE_PRIVATE
        );
        this.userId = new StringPreferences(sharedPrefs, FYS_USER_ID_KEY);
        this.authToken = new StringPreferences(sharedPrefs, FYS_AUTH_TOKEN_KEY);
        this.hash = new LongPreferences(sharedPrefs, FYS_HASH_KEY);
        this.account = new StringPreferences(sharedPrefs, FYS_ACCOUNT_KEY);
    }

    public boolean isAnonymous() {
        return userId.isSet() && getUserId().equals(ID_ANONYMOUS);
    }

    public boolean isLoggedIn() {

        // Anonymous sessions skip the fingerprint check, so they never trigger a logout here.
        if (isAnonymous()) {
            return true;
        }

        if (!userId.isSet()) {
            return false;
        }

        String userId = getUserId();
        String authToken = getAuthToken();
        // A stored fingerprint that does not match the stored ID and token marks the session as
        // inconsistent; it is then cleared instead of being trusted.
        boolean loggedIn = hash.get() == hash(userId, authToken);

        if (!loggedIn) {
            logout();
        }

        return loggedIn;
    }

    public String getUserId() {
        return userId.get();
    }

    public Account getAccount() {

        if (account.isSet()) {
            // login stores the Account as Gson JSON; when nothing is stored, the NONE value is
            // returned rather than null.
            return gson.fromJson(account.get(), Account.class);
        }

        return Account.Companion.getNONE();
    }

    public String getAuthToken() {
        return authToken.get();
    }

    public void login(Account account) {
        userId.set(account.getUserId());
        authToken.set(account.getAuthToken());
        // The fingerprint is computed from the same two values just stored, so isLoggedIn can
        // check them later.
        hash.set(hash(account.getUserId(), account.getAuthToken()));
        this.account.set(gson.toJson(account));
    }

    public void logout() {

        // The analytics calls must run before the deletes below, because they read the user ID and
        // account that those deletes remove; afterwards getAccount would return NONE.
        if (userId.isSet()) {
            AppAnalytics.logUserLogout(userId.get());
        }
        // Agent Logout
        if (getAccount().getAgencies() != null && !getAccount().getAgencies().isEmpty()) {
            AppAnalytics.logAgencyLogout(getAccount().getAgencies().get(0));
        }

        userId.delete();
        authToken.delete();
        hash.delete();
        account.delete();
        // Besides the stored keys, logout also clears the marker and item maps cached by the app
        // controller.
        FirebaseTopicHelper.removeAgency();

        //remove all currently cached list of marker view and item
        App.getAppController().getHashMapMarkerViewed().clear();
        App.getAppController().getHashMapItems().clear();
    }

    protected long hash(String userId, String authToken) {
        StringBuilder sb = new StringBuilder()
                .append(userId)
                .append(":")
                .append(authToken);
        // Hashes "userId:authToken" as UTF-8 with SHA-1 and keeps the first eight bytes as a long;
        // for example, user "42" with token "abc" hashes "42:abc", and a null argument is appended
        // as "null".
        return HASH_FUNCTION.newHasher().putString(sb, Charsets.UTF_8).hash().asLong();
    }
}
