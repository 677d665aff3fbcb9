/*
 * Shows a settings screen for a shake feature, an ad switch and two desktop actions. On create it
 * reads the "QuickSettings" and "ADcheck" preference files into the controls. The ad checkbox
 * writes its value to "ADcheck" each time it changes, while vibrate and seekbar changes are only
 * staged in a shared Editor. The toggle's state is held in ischecked and, like the staged values,
 * is saved only when OK is pressed, which also starts or stops ShakeNotificationService. Cancel
 * and the header arrow finish without committing the staged editor.
 */
package cn.com.valrerix.android.clearmaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.valrerix.android.clearmaster.tools.ShortCut;

public class CleanGlobalSetActivity extends Activity implements OnSeekBarChangeListener, OnCheckedChangeListener,OnClickListener {

	/**
	 * Original text color of the time-interval value label, captured in onCreate and reused to
	 * restore the cue labels when the shake toggle is turned back on.
	 */
	private int color;
	private CheckBox checkbox_vibrate;
	private SeekBar seekbar_timespace;
	private SeekBar seekbar_sensitivity;
	private TextView seekbar_timespace_value;
	private TextView seekbar_sensitivity_value;
	private Button shake_ok;
	private Button shake_cancel;
	/**
	 * Staged edits to "QuickSettings"; nothing put here reaches storage until onClick commits it
	 * for the OK button.
	 */
	private Editor editor;
	private SharedPreferences sp;
	/**
	 * Opens the same "QuickSettings" file as sp; it is used only for the toggle's
	 * "shake_state_cache" key.
	 */
	private SharedPreferences sharedPreferences;
	private TextView vibrate_textview;
	private TextView timespace_textview;
	private TextView sensitivity_textview;
	/**
	 * Mirrors the shake toggle; it starts from the stored "shake_state_cache" and is written back
	 * only on OK.
	 */
	private boolean ischecked;
	
	// 广告开关
	private CheckBox ADcheckBox; 
	private SharedPreferences ADsp;
	private Editor ADeditor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.clean_global_set);

		this.findViewById(R.id.headerlayout_logo).setOnClickListener(this);
		ImageView logo = (ImageView) this.findViewById(R.id.imageview_logo);
		logo.setBackgroundResource(R.drawable.arrow);
		logo.setVisibility(View.VISIBLE);
		TextView textview = (TextView) this.findViewById(R.id.textview_logo);
		textview.setText(getString(R.string.setting));
		
		sharedPreferences = this.getSharedPreferences("QuickSettings", MODE_PRIVATE);
		
		sp = this.getSharedPreferences("QuickSettings", MODE_PRIVATE);
		editor = sp.edit();
		checkbox_vibrate	=		(CheckBox)		findViewById(R.id.quicksetting_shake_checkbox_vibrate);
		
		ADsp = this.getSharedPreferences("ADcheck", MODE_PRIVATE);
		ADeditor = ADsp.edit();
		ADcheckBox = (CheckBox) findViewById(R.id.Qsettings_ad_checkBox);
		// The listener is attached before setChecked, so if the stored value differs from the
		// layout's initial state, onCheckedChanged fires and commits that same value back to
		// "ADcheck".
		ADcheckBox.setOnCheckedChangeListener(CleanGlobalSetActivity.this);
		ADcheckBox.setChecked(ADsp .getBoolean("AD_checkbox", true)); //默认开关打开广告
		Log.i("setCreateAD", String.valueOf(ADsp.getBoolean("AD_checkbox", true)));
		
		seekbar_timespace 	= 		(SeekBar)																		findViewById(R.id.quicksetting_shake_seekbar_timespace);
		seekbar_sensitivity 	=		(SeekBar)																findViewById(R.id.quicksetting_shake_seekbar_sensitivity);
		seekbar_timespace_value			=(TextView)										findViewById(R.id.quicksetting_shake_seekbar_timespace_value);
		color = seekbar_timespace_value.getCurrentTextColor();
		seekbar_sensitivity_value			=(TextView)								findViewById(R.id.quicksetting_shake_seekbar_sensitivity_value);
		shake_ok				=		(Button)												findViewById(R.id.quicksetting_shake_ok);
		shake_cancel			=		(Button)										findViewById(R.id.quicksetting_shake_cancel);
		// Listeners go on before the stored values are loaded below, so loading can already call
		// onCheckedChanged and onProgressChanged, which put the loaded values into editor and
		// refresh the value labels.
		checkbox_vibrate.setOnCheckedChangeListener(this);
		seekbar_timespace.setOnSeekBarChangeListener(this);
		seekbar_sensitivity.setOnSeekBarChangeListener(this);
		shake_ok.setOnClickListener(this);
		shake_cancel.setOnClickListener(this);
		
		//获取缓存的值加载到seekbar和checkbox
		checkbox_vibrate.setChecked(sp.getBoolean("shake_checkbox_vibrate", true));
		
		// The stored progress doubles as an index into QuickSettingsString.TIMESPACES, so it must
		// stay within that array; the default index is 1 here and 2 for sensitivity.
		seekbar_timespace.setSecondaryProgress(sp.getInt("shake_seekbar_timespace", 1));
		seekbar_timespace.setProgress(			sp.getInt("shake_seekbar_timespace", 1));
		seekbar_sensitivity.setSecondaryProgress(sp.getInt("seekbar_sensitivity", 2));
		seekbar_sensitivity.setProgress(			sp.getInt("seekbar_sensitivity", 2));
		// Labels are also set directly, since onProgressChanged does not run when the loaded
		// progress equals the bar's current one.
		seekbar_timespace_value.setText(formatDateTime(QuickSettingsString.TIMESPACES[sp.getInt("shake_seekbar_timespace", 1)]));
		seekbar_sensitivity_value.setText(""+QuickSettingsString.SENSITIVITYS[sp.getInt("seekbar_sensitivity", 2)]);
		
		//根据最初的开关状态得到缓存，然后加载到控件
		vibrate_textview		=		(TextView)											findViewById(R.id.QuickSettings_shake_vibrate_textcue);
		timespace_textview		=		(TextView)									findViewById(R.id.QuickSettings_shake_timespace_textcue);
		sensitivity_textview		=		(TextView)								findViewById(R.id.QuickSettings_shake_sensitivity_textcue);
		
		ToggleButton shakeCacheToggleButton = (ToggleButton) findViewById(R.id.Qsettings_shake_cache_toggle_btn);
		ischecked = sharedPreferences.getBoolean("shake_state_cache", false);
		// setChecked runs before the listener is attached, so loading the toggle does not trigger
		// onCheckedChanged; the block below applies the disabled look for the off state instead.
		shakeCacheToggleButton.setChecked(ischecked);
		shakeCacheToggleButton.setOnCheckedChangeListener(this);
		
		if(!ischecked)
		{
			vibrate_textview.setTextColor(getResources().getColor(R.color.GRAY));
			timespace_textview.setTextColor(getResources().getColor(R.color.GRAY));
			sensitivity_textview.setTextColor(getResources().getColor(R.color.GRAY));
			checkbox_vibrate.setEnabled(false);
			seekbar_timespace.setEnabled(false);
			seekbar_sensitivity.setEnabled(false);
		}
		//更换主题：点击无操作
		LinearLayout replace_theme = (LinearLayout) findViewById(R.id.Qsettings_replace_theme);
		replace_theme.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		//发送到桌面
		LinearLayout send_desktop	=	(LinearLayout)	findViewById(R.id.Qsettings_send_desktop);
		send_desktop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				ShortCut.CreateShortCut(getApplicationContext(), ".ClickShortCut");
				
				
			}
		});
		//添加插件到桌面——弹出一个说明框
		LinearLayout add_widget 	=    (LinearLayout)  findViewById(R.id.Qsettings_add_widget);
		add_widget.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CleanGlobalSetActivity.this);
				dialogBuilder.setTitle(getString(R.string.QuickSettings_add_widget_dialog_title));
				dialogBuilder.setMessage(getString(R.string.QuickSettings_add_widget_dialog_msg));
				// A null listener leaves the button only dismissing the dialog.
				dialogBuilder.setPositiveButton(R.string.opda_global_ok, null);
				AlertDialog dialog = dialogBuilder.create();
				dialog.show();
			}
		});
		
	
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,	boolean fromUser) {
		switch (seekBar.getId()) {
		case R.id.quicksetting_shake_seekbar_timespace:
			editor.putInt("shake_seekbar_timespace", progress);
			seekbar_timespace_value.setText(formatDateTime(	QuickSettingsString.TIMESPACES[progress]));
			break;

		case R.id.quicksetting_shake_seekbar_sensitivity:
			editor.putInt("seekbar_sensitivity", progress);
			seekbar_sensitivity_value.setText(""	+QuickSettingsString.SENSITIVITYS[progress]);
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch(buttonView.getId()){
			case R.id.Qsettings_ad_checkBox:
				// Committed at once, so the ad choice survives Cancel or the back arrow.
				ADeditor.putBoolean("AD_checkbox", isChecked).commit();
				Log.i("setADchange", String.valueOf(isChecked));
			break;
			case R.id.Qsettings_shake_cache_toggle_btn:
				// Enables or greys out the three shake controls together; the cue labels below
				// switch between GRAY and the color captured in onCreate.
				if(isChecked)
				{
					checkbox_vibrate.setEnabled(true);
					seekbar_timespace.setEnabled(true);
					seekbar_sensitivity.setEnabled(true);
				}
				else
				{
					checkbox_vibrate.setEnabled(false);
					seekbar_timespace.setEnabled(false);
					seekbar_sensitivity.setEnabled(false);
				}
				// Only updates the field; the new state is saved and the service switched when OK
				// is pressed.
				ischecked = isChecked;
				if(isChecked)
				{
					vibrate_textview.setTextColor(color);
					timespace_textview.setTextColor(color);
					sensitivity_textview.setTextColor(color);
					
				}
				else
				{
					vibrate_textview.setTextColor(getResources().getColor(R.color.GRAY));
					timespace_textview.setTextColor(getResources().getColor(R.color.GRAY));
					sensitivity_textview.setTextColor(getResources().getColor(R.color.GRAY));
				}
			break;
		case R.id.quicksetting_shake_checkbox_vibrate:
			// Staged only; committed together with the seekbar values on OK.
			editor.putBoolean("shake_checkbox_vibrate", isChecked);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quicksetting_shake_ok:
			// Saved through a separate editor on the same file and committed before the service is
			// started or stopped.
			sharedPreferences.edit().putBoolean("shake_state_cache", ischecked).commit();
			Intent intent	=	 new	Intent(this, ShakeNotificationService.class);
			if(ischecked)
			{
				Log.i("ShakeSettings", "startservice");
				startService(intent);
						}
			else
			{
				stopService(intent);
				Log.i("ShakeSettings", "stopservice");
						}
			// Commits the staged vibrate and seekbar values; reached only from the OK button.
			editor.commit();
			finish();
			break;
		case R.id.quicksetting_shake_cancel:
			// Finishes without calling commit on editor.
			editor.clear();
			finish();
			break;
		case R.id.headerlayout_logo://左上角返回键
			finish();
			break;
		}
	}
	
	/**
	 * Turns a number into a label. Values of 60 or more are divided by 60 with integer division
	 * and given the checkUp_date_m suffix, and smaller ones keep their value with the
	 * checkUp_date_s suffix. For example, 90 gives 1 plus checkUp_date_m with the remaining 30
	 * dropped, and 45 gives 45 plus checkUp_date_s.
	 */
	public String formatDateTime(int time) {
		String label;
		if (time >= 60) {
			label = ((time / 60) + this
					.getString(R.string.checkUp_date_m));

		} else {
			label = (time + this.getString(R.string.checkUp_date_s));

		}
		return label;

	}
	
}
