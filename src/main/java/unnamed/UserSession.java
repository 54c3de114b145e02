/*
 * Stores and reads the user's email under key user.email in the shared AppPrefs preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class UserSession {
	private Context context;
	private AccountApi apiClient;

	public UserSession(Context context) {
		this.context = context;
		this.apiClient = new AccountApi(this.context);
	}

	public void saveEmail(String email) {
		SharedPreferences.Editor editor = AppPrefs.preferences.edit();
		editor.putString("user.email", email);
		// commit writes synchronously and blocks the calling thread until the write is done.
		editor.commit();
	}

	public boolean hasEmail() {
		// An absent key reads as an empty string, so hasEmail is then false.
		return !TextUtils.isEmpty(AppPrefs.preferences.getString("user.email",
				""));
	}

	public String getEmail() {
		// Returns an empty string when no email is stored.
		return AppPrefs.preferences.getString("user.email", "");
	}
}
