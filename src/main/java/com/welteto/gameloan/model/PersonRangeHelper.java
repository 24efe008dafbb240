/*
 * Builds the personal-information list and wires it to a RecyclerView. buildPersonRanges creates
 * one ModulItemBean for each icon in person_icons, using the description at the same index in
 * person_desc. For each item, buildRangeItems picks the matching list from the bean (income,
 * marital or education) by comparing the description with localized strings. setupRecyclerView
 * installs a non-scrolling layout manager, a divider and a PersonAdapter, and returns the adapter
 * so the caller can update the list later.
 */
package com.welteto.gameloan.model;

import android.app.Activity;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;

import com.welteto.gameloan.adapter.PersonAdapter;
import com.welteto.gameloan.bean.ModulItemBean;
import com.welteto.gameloan.bean.PersonRangeBean;
import com.welteto.gameloan.util.ResourceHelper;
import com.welteto.gameloan.view.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息助手：
 * ①控制RecyclerView，同时在Adapter实时更新页面显示；
 */
public final class PersonRangeHelper {

	/**
	 * 个人信息：配置recyclerView
	 */
	public final PersonAdapter setupRecyclerView(Activity activity, RecyclerView recyclerView, List persons,
			final PersonAdapter.DatasChangeListener listener) {

		//不可滚动的RecyclerView
		NoScrollLayoutManager layoutManager = new NoScrollLayoutManager(this, activity);
		recyclerView.setLayoutManager(layoutManager);
		//分割线颜色与高度
		ResourceHelper.getInstance(activity);
		// getDimension returns pixels as a float, and the cast drops the fraction: 1.5 px becomes
		// a 1 px divider.
		int height = (int) activity.getResources().getDimension(ResourceHelper.getDimenRes("Line_Size"));
		ResourceHelper.getInstance(activity);
		int color = activity.getResources().getColor(ResourceHelper.getColorRes("main_bg"));
		DividerDecoration decoration = new DividerDecoration(activity, height, color);
		recyclerView.addItemDecoration(decoration);
		// The list and listener go straight to the adapter. The returned adapter is the caller's
		// handle for later updates.
		PersonAdapter adapter = new PersonAdapter(activity, persons, listener);
		recyclerView.setAdapter(adapter);
		return adapter;
	}

	/**
	 * 个人信息：赋值
	 */
	public final List buildPersonRanges(Activity activity, PersonRangeBean personRangeBean) {
		//图标
		ResourceHelper.getInstance(activity);
		TypedArray icons = activity.getResources().obtainTypedArray(ResourceHelper.getArrayRes("person_icons"));
		ResourceHelper.getInstance(activity);
		String[] descs = activity.getResources().getStringArray(ResourceHelper.getArrayRes("person_desc"));

		//赋值：整包
		List<ModulItemBean> personInfos = new ArrayList<>();

		// The count comes from the icon array, so person_desc must have at least as many entries,
		// or descs[i] throws. getResourceId returns 0 for an entry that is not a resource.
		for (int i = 0; i < icons.length(); i++) {
			ModulItemBean personInfo = new ModulItemBean();

			personInfo.setIcon(icons.getResourceId(i, 0));
			personInfo.setDesc(descs[i]);
			//具体信息
			personInfo.setPersonRangeInfos(buildRangeItems(activity, descs[i], personRangeBean));
			personInfos.add(personInfo);
		}
		return personInfos;
	}

	/**
	 * 个人信息：内容赋值.
	 */
	private List buildRangeItems(Activity activity, String desc, PersonRangeBean personRangeBean) {
		List<RangeItem> infos = new ArrayList<>();
		//赋值：范围内容	KEY与VALUE
		ResourceHelper.getInstance(activity);
		// Descriptions are matched against the localized strings, so the person_desc entries must
		// equal gl_income_range, gl_marriage or gl_certification exactly. The income branch
		// returns early. A null list from the bean throws when size() is called.
		if (desc.equals(activity.getString(ResourceHelper.getStringRes("gl_income_range")))) {
			List<PersonRangeBean.IncomeBean> incomes = personRangeBean.getIncome();
			for (int i = 0; i < incomes.size(); i++) {
				RangeItem personRangeInfo = new RangeItem();
				personRangeInfo.setId(incomes.get(i).getId());
				personRangeInfo.setContent(incomes.get(i).getContent());
				infos.add(personRangeInfo);
			}
			return infos;
		}
		ResourceHelper.getInstance(activity);
		if (desc.equals(activity.getString(ResourceHelper.getStringRes("gl_marriage")))) {
			List<PersonRangeBean.MaritalBean> maritals = personRangeBean.getMarital();
			for (int i = 0; i < maritals.size(); i++) {
				RangeItem personRangeInfo = new RangeItem();
				personRangeInfo.setId(maritals.get(i).getId());
				personRangeInfo.setContent(maritals.get(i).getContent());
				infos.add(personRangeInfo);
			}

		} else {
			ResourceHelper.getInstance(activity);
			// The gl_certification description is filled from the education list. A description
			// matching none of the three strings gets an empty list.
			if (desc.equals(activity.getString(ResourceHelper.getStringRes("gl_certification")))) {
				List<PersonRangeBean.EducationBean> educations = personRangeBean.getEducation();
				for (int i = 0; i < educations.size(); i++) {
					RangeItem personRangeInfo = new RangeItem();
					personRangeInfo.setId(educations.get(i).getId());
					personRangeInfo.setContent(educations.get(i).getContent());
					infos.add(personRangeInfo);
				}
			}
		}
		return infos;
	}

	/**
	 * AN/VO: recyclerView范围显示.
	 */
	public final class RangeItem {
		/**
		 * RangeItem is a non-static inner class, so each instance needs an enclosing
		 * PersonRangeHelper. buildRangeItems supplies its own.
		 */
		private String id;
		private String content;

		public final String getId() {
			return id;
		}

		public final void setId(String id) {
			this.id = id;
		}

		public final String getContent() {
			return content;
		}

		public final void setContent(String content) {
			this.content = content;
		}
	}
}
