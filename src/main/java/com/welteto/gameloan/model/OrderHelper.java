/*
 * Turns an order bean into labelled display lines and animates an order panel in and out.
 * buildOrderList pairs each label from the order_desc string array with a value at the same index.
 * showOrderInfo makes the panel visible and slides it in. handleSwipe then reads the gesture
 * offsets: a sideways drag animates the panel away, and a near-still touch opens WebViewActivity
 * with the given link and hides the panel.
 */
package com.welteto.gameloan.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.welteto.gameloan.activity.WebViewActivity;
import com.welteto.gameloan.bean.OrderBean;
import com.welteto.gameloan.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单助手：
 * ①登记赋值、②展开显示、③滑动动画及跳转设置.
 */
public final class OrderHelper {

	/**
	 * 登记赋值
	 */
	public static List buildOrderList(Activity activity, OrderBean.OrderInfoBean orderBean) {
		//单位符号
		ResourceHelper.getInstance(activity);
		String unit = activity.getString(ResourceHelper.getStringRes("gl_unit_yuan"));
		ResourceHelper.getInstance(activity);
		// Labels come from resources while the values are fixed in the list below, so the two must
		// stay in the same order.
		String[] descs = activity.getResources().getStringArray(ResourceHelper.getArrayRes("order_desc"));

		//显示内容
		List<String> contents = new ArrayList<>();
		contents.add(orderBean.getLoanOrderid());
		contents.add(orderBean.getPartnerOrderid());
		contents.add(orderBean.getOrderDescription());
		// Amounts arrive as strings in hundredths and are divided as doubles, e.g. "12345" shows as
		// "123.45" plus the unit and "100" shows as "1.0". A null or non-numeric string throws
		// here.
		contents.add((Double.parseDouble(orderBean.getLoanAmount())/100) + unit);
		contents.add((Double.parseDouble(orderBean.getRepaymentAmount())/100) + unit);
		contents.add(orderBean.getBillingDateLoan());

		List<String> orders = new ArrayList<>();
		//赋值
		for (int j = 0; j < descs.length; j++) {
			// The loop runs over the labels. contents holds six values, so order_desc may have at
			// most six entries, or get(j) throws. Any label past the sixth has no value to pair
			// with.
			orders.add(descs[j] + contents.get(j));
		}
		return orders;
	}

	/**
	 * 显示订单信息.
	 */
	public final void showOrderInfo(Activity activity, final LinearLayout ll_orderinfo) {
		//显示
		ll_orderinfo.setVisibility(View.VISIBLE);
		//动画
		ResourceHelper.getInstance(activity);
		Animation loadAnimation = AnimationUtils.loadAnimation(activity, ResourceHelper.getAnimRes("gl_activity_orderinfo_top_in"));
		loadAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

			}
		});

		// The panel is made visible before the animation starts, so it shows from the first
		// animation frame. The listener callbacks do nothing.
		ll_orderinfo.startAnimation(loadAnimation);
	}

	/**
	 * 滑动操作处理：
	 */
	public final void handleSwipe(Activity activity, final LinearLayout ll_orderinfo, float x, float y, String link) {

		// Example: x 30, y 5 is sideways, so the panel animates out and becomes GONE when the
		// animation ends. x 10, y -5 is a tap, which starts the web page and hides the panel at
		// once. x 5, y -30 matches neither branch. The branches cannot both run, because one needs
		// |x| > 20 and the other |x| < 20. |x| of exactly 20 triggers neither.
		boolean downside = y > -20;
		boolean sideways = Math.abs(x) > 20;

		//①未明显向上移动 && 横向移动明显 ：消失
		if (downside && sideways) {
			ResourceHelper.getInstance(activity);
			Animation loadAnimation = AnimationUtils.loadAnimation(activity, ResourceHelper.getAnimRes("gl_activity_orderinfo_top_out"));
			loadAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					ll_orderinfo.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			ll_orderinfo.startAnimation(loadAnimation);
		}

		//点击： 
		if (Math.abs(x) < 20 && Math.abs(y) < 20) {
			//跳转到网页
			Intent intent = new Intent();
			intent.setClass(activity, WebViewActivity.class);
			Bundle bundle = new Bundle();
			ResourceHelper.getInstance(activity);
			bundle.putString("title", activity.getString(ResourceHelper.getStringRes("gl_gameloan")));
			bundle.putString("link", link);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			//隐藏
			ll_orderinfo.setVisibility(View.GONE);
		}
	}
}
