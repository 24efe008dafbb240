/*
 * The base class for the full-screen screens in this package. onCreate reads the screen size, then
 * calls initView, initData and initEvent in that fixed order. Subclasses therefore set their
 * content view before calling super.onCreate, so views exist by the time initView runs.
 * initTitleView binds a shared title bar, sizes it from the screen height and makes its left area
 * go back. toActivity and back wrap navigation in slide animations, and the system back key goes
 * through the same back().
 */
package com.welteto.gameloan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welteto.gameloan.util.ResourceHelper;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

	/**
	 * Holds this instance and serves as the Context for helpers and subclasses; it is set in
	 * measureScreen and again in every onResume, and is null before onCreate reaches
	 * measureScreen.
	 */
	protected Activity activity;
	
	/**
	 * Screen width in pixels from the default display; 0 until measureScreen runs.
	 */
	protected int width;
	
	protected int height;
	
	protected RelativeLayout titleLayout;
	protected LinearLayout titleLeft;
	protected LinearLayout titleCenter;
	protected LinearLayout titleRight;
	protected ImageView titleLeftIcon;
	protected TextView titleLeftText;
	protected TextView titleCenterText;
	protected TextView titleRightText;
	protected ImageView titleRightIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		measureScreen();
		initView();
		initData();
		initEvent();
	}

	/**
	 * 获取屏幕宽高
	 */
	private void measureScreen() {
		activity = this;
		// On a new instance both fields start at 0, so the display is measured once during
		// onCreate.
		if (width == 0 || height == 0) {
			DisplayMetrics display = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(display);
			width = display.widthPixels;
			height = display.heightPixels;
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		
		// 去除标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Window features must be requested before content is added, which is why this runs ahead
		// of super.setContentView.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// activity is still unset here, since subclasses call this before super.onCreate.
		ResourceHelper.setPortrait(this);
		super.setContentView(layoutResID);
		
	}

	protected abstract void initView();

	protected void initTitleView() {
		// Ids are resolved by resource name at runtime, so the layout passed to setContentView
		// must contain views with these names.
		titleLayout = (RelativeLayout) findViewById(ResourceHelper.getInstance(activity).getIdRes("title_layout"));
        titleLeft = (LinearLayout) findViewById(ResourceHelper.getInstance(activity).getIdRes("title_left"));
		titleCenter = (LinearLayout) findViewById(ResourceHelper.getInstance(activity).getIdRes("title_center"));
		titleRight = (LinearLayout) findViewById(ResourceHelper.getInstance(activity).getIdRes("title_right"));
		titleLeftIcon = (ImageView) findViewById(ResourceHelper.getInstance(activity).getIdRes("title_left_icon"));
		titleLeftText = (TextView) findViewById(ResourceHelper.getInstance(activity).getIdRes("title_left_text"));
		titleCenterText = (TextView) findViewById(ResourceHelper.getInstance(activity).getIdRes("title_center_text"));
		titleRightText = (TextView) findViewById(ResourceHelper.getInstance(activity).getIdRes("title_right_text"));
		titleRightIcon = (ImageView) findViewById(ResourceHelper.getInstance(activity).getIdRes("title_right_icon"));
		ResourceHelper.setPortrait(activity);
		// The title bar gets a tenth of the screen height; for example, a height of 1920 gives a
		// 192 px bar. The LinearLayout params suit a LinearLayout parent.
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height/10));
		
		//标题栏返回
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	protected abstract void initData();

	protected abstract void initEvent();

	protected abstract void refresh();

	protected void toActivity(Class<?> clazz, boolean isFinish) {
		// No extras are passed, and the default slide animations are used.
		toActivity(clazz, null, isFinish);
	}

	protected void toActivity(Class<?> clazz, Bundle bundle, boolean isFinish) {
		// The default pair slides the new screen in from the right and this one out to the left.
		toActivity(clazz, bundle, isFinish, ResourceHelper.getInstance(activity).getAnimRes("gl_activity_right_in"), ResourceHelper.getInstance(activity).getAnimRes("gl_activity_left_out"));
	}

	protected void toActivity(Class<?> clazz, Bundle bundle, boolean isFinish, int inAnim, int outAnim) {
		Intent intent = new Intent(activity, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// overridePendingTransition only takes effect right after startActivity or finish, so it
		// comes after both calls.
		activity.startActivity(intent);
		if(isFinish){
			activity.finish();
		}
		activity.overridePendingTransition(inAnim, outAnim);
	}

	protected void back() {
		// The reverse of the forward pair: the previous screen enters from the left and this one
		// leaves to the right.
		back(ResourceHelper.getInstance(activity).getAnimRes("gl_activity_left_in"), ResourceHelper.getInstance(activity).getAnimRes("gl_activity_right_out"));
	}

	protected void back(int inAnim, int outAnim) {
		activity.finish();
		activity.overridePendingTransition(inAnim, outAnim);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground sets this instance as the context again.
		activity = this;
	}
    @Override
    protected void onPause() {
    	super.onPause();
    }
    
    @Override
    public void onBackPressed() {
    	// The back key closes the screen with the same animation as the title bar's left area.
    	back();
    }
	
}
