package co.renmevex.android.app.ui.utils;

public class IntentsUtil {

    /**
     * A request code derived from a resource id, kept to its lower 16 bits because
     * FragmentActivity rejects larger request codes. 0x7f0c0021 gives 0x0021.
     */
    public static int getRequestCode(int resId) {
        return resId & 0xffff;
    }
}
