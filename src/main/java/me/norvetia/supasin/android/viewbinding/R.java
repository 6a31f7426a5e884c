package me.norvetia.supasin.android.viewbinding;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class R {
	private R() {
		// No instances
	}

}
