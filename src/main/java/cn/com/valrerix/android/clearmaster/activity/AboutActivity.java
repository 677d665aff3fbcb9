/*
 * Shows an about screen with the installed version name and four tappable rows: two open fixed web
 * pages through a view intent, and two start an email to one support address. onCreate binds the
 * views and registers the activity itself as the click listener for every row, so onClick
 * dispatches only on the clicked view's id. onResume reports the screen to the analytics agents
 * before the superclass call.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.util.ActivityUtils;
import cn.com.valrerix.android.clearmaster.util.IntentHelper;
import cn.com.valrerix.android.clearmaster.util.PackageHelper;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private LinearLayout emailLayout;
    private LinearLayout facebookLayout;
    private LinearLayout feedbackLayout;
    private TextView versionView;
    private LinearLayout twitterLayout;

    /**
     * Hands the parsed URL to whatever app handles ACTION_VIEW; startActivity throws
     * ActivityNotFoundException if no app on the device can open it.
     */
    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Views that were not registered here fall through without any action.
            default:
                break;
            case R.id.facebook:
                openUrl("https://social.example/pages/app-page");
                break;

            case R.id.twitter:
                openUrl("https://microblog.example/app_account");
                break;

            // The email row and the feedback row both lead to the same mail action.
            case R.id.email:
            case R.id.feedback:
                IntentHelper.sendEmail(this, "support@mail.example");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        context = this;
        versionView = (TextView) findViewById(R.id.version);
        facebookLayout = (LinearLayout) findViewById(R.id.facebook);
        twitterLayout = (LinearLayout) findViewById(R.id.twitter);
        emailLayout = (LinearLayout) findViewById(R.id.email);
        feedbackLayout = (LinearLayout) findViewById(R.id.feedback);
        ActivityUtils.setTitle(this, R.string.about_boost);
        ActivityUtils.initTitleBar(this);
        // The version name is read for this app's own package name, so the label reflects the
        // running build, shown as "v " followed by that name.
        String version = PackageHelper.getVersionName(this, this.getPackageName());
        versionView.setText("v " + version);
        // Listeners are set only after every view has been found; the activity itself answers all
        // four rows.
        facebookLayout.setOnClickListener(this);
        twitterLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        com.google.android.gms.analytics.k tracker = com.google.android.gms.analytics.c.a(context).c();
        tracker.a("AboutActivity");
        tracker.a(new com.google.android.gms.analytics.f().a());
        super.onResume();
    }
}
