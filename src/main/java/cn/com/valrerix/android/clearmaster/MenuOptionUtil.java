/*
 * Static helpers for menu actions, each taking a Context from which it starts activities or builds
 * a dialog: composing a feedback email, opening an update page in a browser, and showing an about
 * dialog with the installed version.
 */
package cn.com.valrerix.android.clearmaster;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

public class MenuOptionUtil {
	/**
	 * A SENDTO intent with a mailto URI is used so that email apps handle it. If looking up this
	 * package's info fails, the exception is printed and no email screen is started.
	 */
	public static final void feedBack(Context context) {
		Uri uri = Uri.parse("mailto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { "feedback@support.example" });
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					context.getString(R.string.Mail_subject,
							info.applicationInfo.loadLabel(manager)));
			// The version is joined to the app label with no separator; label "X" and versionName
			// "1.2" give "X1.2" in the body.
			intent.putExtra(android.content.Intent.EXTRA_TEXT, context
					.getString(R.string.Mail_body, Build.VERSION.RELEASE,
							Build.MODEL, info.applicationInfo.loadLabel(manager)
									+ info.versionName));
			context.startActivity(intent);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the update page only when an active network exists and is connected; otherwise it
	 * returns without any message to the user.
	 */
	public static final void update(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
		if (networkinfo != null && networkinfo.isConnected()) {
			Intent i = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.updates.example/AndroidApp/netCounter/netCount.html"));
			context.startActivity(i);
		}
	}

	public static void showAbout(final Context context) {
		View about = View.inflate(context, R.layout.about, null);
		TextView version = (TextView) about.findViewById(R.id.ABOUT_VERSION);

		String country = context.getResources().getConfiguration().locale
				.getCountry();
		// equalsIgnoreCase makes the check independent of the country code's case; any country
		// other than CN gets the alternate thank-you text.
		if (!"CN".equalsIgnoreCase(country)) {
			((TextView) about.findViewById(R.id.ABOUT_THANKYOU))
					.setText(R.string.aboutthankyou);
		}

		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo packageInfo = manager.getPackageInfo(context
					.getPackageName(), 0);
			// The version name is appended, after a space, to whatever text the layout already
			// holds in this view.
			version.setText(version.getText() + " " + packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		AlertDialog.Builder myBuilder = new AlertDialog.Builder(context);
		myBuilder.setTitle(R.string.app_name);
		myBuilder.setView(about);
		// The positive button has no listener, so it only dismisses the dialog; the negative
		// button opens a store search instead.
		myBuilder.setPositiveButton(R.string.opda_global_ok, null)
				.setNegativeButton(R.string.aboutbutton_more,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								Intent i = new Intent(
										Intent.ACTION_VIEW,
										Uri
												.parse("http://market.android.com/search?q=opda"));
								context.startActivity(i);
							}
						}).show();
	}
}
