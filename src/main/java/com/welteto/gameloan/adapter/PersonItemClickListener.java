/*
 * Handles a tap on a person row. Which branch runs is decided by comparing the row's description
 * with the localized gl_zm_auth string. The matching row posts the stored user id and token to the
 * "datacollection/zmxyGrant" API with a ZmAuthCallback. Any other row opens a BottomListDialog
 * over the bean's range options, and the choice goes to a PersonSelectListener bound to this row's
 * holder and position.
 */
package com.welteto.gameloan.adapter;

import android.view.View;

import com.welteto.gameloan.adapter.PersonAdapter.PersonViewHolder;
import com.welteto.gameloan.bean.ModulItemBean;
import com.welteto.gameloan.util.HttpHelper;
import com.welteto.gameloan.util.PreferenceStore;
import com.welteto.gameloan.util.ResourceHelper;
import com.welteto.gameloan.view.BottomListDialog;

import java.util.List;

final class PersonItemClickListener implements View.OnClickListener {
	final PersonAdapter adapter;
	
	private final ModulItemBean bean;
	private final PersonViewHolder holder;
	private final int position;
	
	PersonItemClickListener(PersonAdapter adapter, ModulItemBean bean, PersonViewHolder holder, int position) {
		this.adapter=adapter;
		this.bean=bean;
		this.holder=holder;
		this.position=position;
	}
	
	@Override
	public final void onClick(View v) {
		String title = bean.getDesc();
		List dataList = bean.getPersonRangeInfos();
		PersonSelectListener listener = new PersonSelectListener(this, holder, position);
		// This is an exact string match, so the row's description must equal the resource text in
		// the current locale to reach this branch.
		if (title.equals(adapter.activity.getString(ResourceHelper.getInstance(adapter.activity).getStringRes("gl_zm_auth")))) {
			PreferenceStore open = PreferenceStore.Editor.open(adapter.activity, "user_info");
			// Read from the "user_info" store; both values default to "" when absent.
			String userid = (String) open.get("pUserid", "");
			String token = (String) open.get("token", "");
			
			String api = "datacollection/zmxyGrant";
			HttpHelper.getInstance(adapter.activity)
										.putParam("pUserid", userid)
										.putParam("accessToken", token)
										.post(api, new ZmAuthCallback(adapter, api));
		} else {
			BottomListDialog bottomListDialog = new BottomListDialog(adapter.activity);
			bottomListDialog.setItems(dataList);
			bottomListDialog.setItemSelectListener(listener);
			bottomListDialog.show();
		}
	}
}
