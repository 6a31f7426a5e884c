package co.renmevex.android.app.ui.utils;

import android.text.TextUtils;
import android.util.Patterns;

public class ValidatorUtil {

    /**
     * The server sends this id when there is none.
     */
    private static final String NIL_ID = "00000000-0000-0000-0000-000000000000";

    /**
     * False for null, "" and the nil id.
     */
    public static boolean isIdValid(String id) {
        return !TextUtils.isEmpty(id) && !NIL_ID.equals(id);
    }

    /**
     * False for null and "".
     */
    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
