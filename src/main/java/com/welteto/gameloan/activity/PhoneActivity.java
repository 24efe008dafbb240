/*
 * Collects a phone number, an SMS security code and, when the server asks for it, a name and ID
 * card number, then binds the phone. Taps on the code button go through sendSecurity and postHttp;
 * server replies come back to the Handler as messages, which update the code button, show or hide
 * the ID card fields and start a countdown timer. A failure with code -220 opens an image-code
 * dialog whose confirm button sends the code request again. The bind reply decides whether
 * PersonActivity or OrderInfoActivity opens next.
 */
package com.welteto.gameloan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welteto.gameloan.bean.BindPhoneBean;
import com.welteto.gameloan.model.CodeCountdown;
import com.welteto.gameloan.bean.GetSecurityCodeBean;
import com.welteto.gameloan.util.HttpHelper;
import com.welteto.gameloan.util.JsonUtils;
import com.welteto.gameloan.util.PreferenceStore;
import com.welteto.gameloan.util.ResourceHelper;
import com.welteto.gameloan.sdk.GameloanSDK;
import com.welteto.gameloan.sdk.Status;
import com.welteto.gameloan.view.SecurityDialog;

import java.util.Timer;

/**
 * 手机安全码页面
 * 
 */
public class PhoneActivity extends BaseActivity {

	/**
	 * Every UI change from network results goes through this handler. codeAllAuthComplete, timer
	 * and securityDialog are shared with the click and request methods.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// arg1 is read as the seconds left and arg2 as a drawable resource; the button is not
			// clickable while counting down.
			case what_countdown:
				codeBtn.setBackground(activity
						.getResources().getDrawable(msg.arg2));
				codeBtn.setClickable(false);
				codeBtn.setText(msg.arg1 + "s");
				break;
			// Here arg1 is a string resource id and arg2 a drawable; the button is clickable again
			// and any running timer is cancelled and cleared.
			case what_normal:
				codeBtn.setBackground(activity.getResources().getDrawable(msg.arg2));
				codeBtn.setClickable(true);
				codeBtn.setText(activity.getResources().getString(msg.arg1));
				if(timer!=null){
					timer.cancel();
					timer = null;
				}
				break;
			// A successful code request closes any open image-code dialog, saves the auth flag
			// that onClick later checks, and starts the countdown with the server's interval.
			case what_security:
				if (securityDialog != null) {
					securityDialog.dismiss();
					securityDialog = null;
				}
				GetSecurityCodeBean bean = (GetSecurityCodeBean) msg.obj;
				codeAllAuthComplete = bean.getAllAuthComplete();
				// "0" shows the name and ID card fields, "1" hides them; any other value leaves
				// their visibility unchanged.
				if ("0".equals(codeAllAuthComplete)) {
					idcardLayout.setVisibility(View.VISIBLE);
				} else if ("1".equals(codeAllAuthComplete)) {
					idcardLayout.setVisibility(View.GONE);
				}
				timer = countdown.startCountdown(activity,handler, bean.getInterval());
				break;
			case what_need_img_code:
				needSecurity();
				break;
			default:
				break;

			}
		};
	};

	private static final int what_countdown = 0;
	private static final int what_normal = 1;
	private static final int what_security = 2;
	private static final int what_need_img_code = 3;

	private EditText nameEdit;
	private EditText idcardEdit;
	private EditText phoneEdit;
	private EditText codeEdit;
	Button codeBtn;
	private Button nextBtn;

	// 验证码
	SecurityDialog securityDialog;
	// 计时器
	Timer timer;
	CodeCountdown countdown;
	String codeAllAuthComplete;
	LinearLayout idcardLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ResourceHelper.getInstance(this);
		// The layout is set before super.onCreate, so the views exist if the base class looks them
		// up there.
		setContentView(ResourceHelper.getLayoutRes("gl_activity_phone"));
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		initTitleView();
		ResourceHelper helper = ResourceHelper.getInstance(activity);
		idcardLayout = (LinearLayout) findViewById(helper.getIdRes("idcard_layout"));
		nameEdit = (EditText) findViewById(helper.getIdRes("name_edit"));
		idcardEdit = (EditText) findViewById(helper.getIdRes("idcard_edit"));
		phoneEdit = (EditText) findViewById(helper.getIdRes("phone_edit"));
		codeEdit = (EditText) findViewById(helper.getIdRes("code_edit"));
		codeBtn = (Button) findViewById(helper.getIdRes("code_btn"));
		nextBtn = (Button) findViewById(helper.getIdRes("next_btn"));
	}

	@Override
	protected void initData() {
		titleCenterText.setText(activity.getString(ResourceHelper
				.getInstance(activity).getStringRes("gl_idcard_auth")));
		// The countdown is created here, so a code request must not arrive before initData has
		// run.
		countdown = new CodeCountdown();
	}

	@Override
	protected void refresh() {

	}

	// 获取安全码 or 绑定手机号
	private void postHttp(final String method) {
		// Both endpoints use the stored user id and token, the current phone text and type
		// "bindMobile", added on top of any params already put on the shared helper by the caller.
		PreferenceStore store = PreferenceStore.Editor.open(activity,
				"user_info");
		String pUserid = (String) store.get("pUserid", "");
		String accessToken = (String) store.get("token", "");
		HttpHelper helper = HttpHelper.getInstance(activity);
		helper.putParam("pUserid", pUserid);
		helper.putParam("accessToken", accessToken);
		helper.putParam("mobile", phoneEdit.getText().toString());
		helper.putParam("type", "bindMobile")
				.post(method,
						new HttpHelper.ResultCallback() {

							@Override
							public void success(String result) {
								// The result is decoded differently for each endpoint; for any
								// other method name a success does nothing.
								if (method.equals("puser/sendSecurityCode")) {
									GetSecurityCodeBean bean = (GetSecurityCodeBean) JsonUtils
											.fromJson(result,
													GetSecurityCodeBean.class);
									Message msg = Message.obtain();
									msg.what = what_security;
									msg.obj = bean;
									handler.sendMessage(msg);
								} else
									if (method.equals("user/bindingPhone")) {
									BindPhoneBean bean = (BindPhoneBean) JsonUtils.fromJson(
											result, BindPhoneBean.class);
									// "0" from the bind reply opens PersonActivity and "1" opens
									// OrderInfoActivity; toActivity is passed true in both cases.
									if ("0".equals(bean.getFlag()
											.getAllAuthComplete())) {
										toActivity(PersonActivity.class, true);
									} else
										if ("1".equals(bean.getFlag()
												.getAllAuthComplete())) {
										toActivity(OrderInfoActivity.class,
												true);
									}
								}
							}

							@Override
							public void failure(String code, String message) {
								// The code string is parsed as an integer. Only -220 shows the
								// image-code dialog, by way of the handler; other failures are
								// ignored here.
								if(-220 == Integer.parseInt(code)){
									handler.sendEmptyMessage(what_need_img_code);
								}
							}

						});
	}
	
	// 显示图片验证码
		final void needSecurity(){
			// The dialog is built once and reused until it is closed; it loads the image from the
			// stored imageCodeUrl for the current phone number.
			if (securityDialog == null) {
				PreferenceStore store = PreferenceStore.Editor.open(activity, "init_info");
				String url = (String) store.get("imageCodeUrl", "");
				String mobile = phoneEdit.getText().toString();
				securityDialog = new SecurityDialog(activity).init(activity).loadCode(url, mobile, "bindMobile")
				.setButtonListeners(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						sendSecurity();
					}
				}, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Clearing the field makes the next -220 failure build a fresh dialog.
						if (securityDialog != null) {
							securityDialog.dismiss();
							securityDialog = null;
						}
					}
				});
			}
			if(!securityDialog.isShowing()){
				securityDialog.show();
			}
		}
		
		// 发送验证码
		final void sendSecurity(){
			// An empty image code is still sent when there is no dialog or its input is blank, as
			// on the first tap of the code button.
			String imgcode = "";
			if(securityDialog != null && !TextUtils.isEmpty(securityDialog.getInputText())){
				imgcode = securityDialog.getInputText();
			}
			HttpHelper helper = HttpHelper.getInstance(activity);
			helper.putParam("imageCode", imgcode);
			postHttp("puser/sendSecurityCode");
		}

	@Override
	protected void initEvent() {
		nextBtn.setOnClickListener(this);
		codeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		ResourceHelper helper = ResourceHelper.getInstance(activity);
		//下一步
		if (v.getId() == helper.getIdRes("next_btn")) {
			boolean isOk = false;
			String nStr = nameEdit.getText().toString();
			String iStr = idcardEdit.getText().toString();
			String pStr = phoneEdit.getText().toString();
			String sStr = codeEdit.getText().toString();
			String hintStr = null;
			// Name and ID card are checked only when the last code reply said "0"; before any code
			// request the flag is null and they are skipped.
			if("0".equals(codeAllAuthComplete)){
				if(TextUtils.isEmpty(nStr)){
					hintStr = activity.getString(ResourceHelper.getInstance(activity)
							.getStringRes("gl_please_input_name"));
				}else if(TextUtils.isEmpty(iStr)){
					hintStr = activity.getString(ResourceHelper.getInstance(activity)
							.getStringRes("gl_please_input_idcard"));
				}
			}
			// Phone and code checks run last and replace an earlier hint, so with both name and
			// phone empty the phone hint is shown.
			if (TextUtils.isEmpty(pStr)) {
				hintStr = activity.getString(ResourceHelper.getInstance(activity)
						.getStringRes("gl_please_input_phone"));
			} else if (TextUtils.isEmpty(sStr)) {
				hintStr = activity.getString(ResourceHelper
						.getInstance(activity).getStringRes("gl_please_input_security"));
			} 
			if (TextUtils.isEmpty(hintStr)) {
				isOk = true;
			} else {
				Toast.makeText(activity, hintStr, Toast.LENGTH_SHORT)
						.show();
			}
			if (isOk) {
				HttpHelper httpHelper = HttpHelper.getInstance(activity);
				// These params are put on the shared helper before postHttp adds the user and
				// phone params for the bind request.
				httpHelper.putParam("securityCode",
						codeEdit.getText().toString());
				httpHelper.putParam("name", nameEdit.getText().toString());
				httpHelper.putParam("identityCard", idcardEdit.getText()
						.toString());
				postHttp("user/bindingPhone");
			}
		}
		//发送验证码
		else if (v.getId() == ResourceHelper.getInstance(activity).getIdRes("code_btn")) {
			if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
				Toast.makeText(activity, ResourceHelper.getInstance(activity).getStringRes("gl_please_input_phone"),
						Toast.LENGTH_SHORT).show();
			} else {
				sendSecurity();
			}
		}

	}

	@Override
	protected void back() {
		super.back();
		// Leaving this screen ends the flow as a failure reported to the SDK callback with
		// PHONE_AUTH_FAIL.
		GameloanSDK.loanCallback.fail(Status.PHONE_AUTH_FAIL,activity.getString(ResourceHelper
				.getInstance(activity).getStringRes("gl_phone_fail")));
	}

}
