/*
 * Collects the user's income, marriage and education ranges and submits them before the order
 * screen. At start-up, misc/personalConfig supplies the choices for each range, and
 * PersonRangeHelper turns them into list rows. Row changes come back through datasChange(), which
 * writes the picked value into chooseMap. Each resume posts user/getStatusFlag to refresh isZm.
 * Submitting sends chooseMap to user/personal only when isZm is true, and success opens
 * OrderInfoActivity; otherwise the user gets a toast. All requests go through postHttp(), which
 * adds the saved credentials.
 */
package com.welteto.gameloan.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welteto.gameloan.adapter.PersonAdapter;
import com.welteto.gameloan.bean.AuthStatusBean;
import com.welteto.gameloan.bean.ModulItemBean;
import com.welteto.gameloan.bean.PersonRangeBean;
import com.welteto.gameloan.model.PersonRangeHelper;
import com.welteto.gameloan.sdk.GameloanSDK;
import com.welteto.gameloan.sdk.Status;
import com.welteto.gameloan.util.DialogHelper;
import com.welteto.gameloan.util.HttpHelper;
import com.welteto.gameloan.util.JsonUtils;
import com.welteto.gameloan.util.PreferenceStore;
import com.welteto.gameloan.util.ResourceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonActivity extends BaseActivity implements PersonAdapter.DatasChangeListener{
    private RecyclerView recyclerView;
    PersonAdapter adapter;
    PersonRangeHelper rangeHelper;
    private Map chooseMap;
    /**
     * Starts false, so submit is refused until a status reply arrives whose zmxy flag is anything
     * other than "0".
     */
    boolean isZm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(ResourceHelper.getInstance(this).getLayoutRes("gl_activity_person"));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initTitleView();
        recyclerView= (RecyclerView) findViewById(ResourceHelper.getInstance(activity).getIdRes("recycler_view"));
    }

    @Override
    protected void initData() {
        titleCenterText.setText(ResourceHelper.getInstance(activity).getStringRes("gl_person_info"));
        titleRight.setVisibility(View.VISIBLE);
        titleRightText.setText(ResourceHelper.getInstance(activity).getStringRes("gl_submit"));
        rangeHelper = new PersonRangeHelper();
        adapter = rangeHelper.setupRecyclerView(activity,recyclerView,new ArrayList(),this);
        // Every range starts as "0", so all three keys are always sent even if the user changes
        // none of them.
        chooseMap= new HashMap();
        chooseMap.put("income","0");
        chooseMap.put("education","0");
        chooseMap.put("marriage","0");
        refresh();
    }

    @Override
    protected void refresh() {
        postHttp("misc/personalConfig");
    }

    private void postHttp(final String method) {
        PreferenceStore prefs = PreferenceStore.Editor.open(activity, "user_info");
        String pUserid = (String) prefs.get("pUserid", "");
        String accessToken = (String) prefs.get("token", "");
        HttpHelper.getInstance(activity).putParam("pUserid", pUserid).putParam("accessToken", accessToken).post(method, new HttpHelper.ResultCallback() {
            @Override
            public void success(String data) {
                if(method.equals("misc/personalConfig")){
                    try{
                        // The reply is parsed on the callback's thread; only the adapter update
                        // below is moved to the UI thread. A JSONException is printed and leaves
                        // the list empty.
                        JSONObject jsonObject = new JSONObject(data);
                        String income = jsonObject.optString("income");
                        String marital = jsonObject.optString("marital");
                        String education = jsonObject.optString("education");
                        final PersonRangeBean bean = new PersonRangeBean();
                        bean.setIncome(JsonUtils.fromJsonArray(income, PersonRangeBean.IncomeBean.class));
                        bean.setMarital(JsonUtils.fromJsonArray(marital, PersonRangeBean.MaritalBean.class));
                        bean.setEducation(JsonUtils.fromJsonArray(education, PersonRangeBean.EducationBean.class));
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The adapter is updated on the UI thread because RecyclerView
                                // changes must happen there.
                                adapter.setDataList(rangeHelper.buildPersonRanges(activity,bean));
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }else if(method.equals("user/personal")){
                    // On a successful submission this screen closes and the order screen opens.
                    toActivity(OrderInfoActivity.class,true);
                }else if(method.equals("user/getStatusFlag")) {
                    AuthStatusBean authStatusBean = (AuthStatusBean) JsonUtils.fromJson(data, AuthStatusBean.class);
                    // Any zmxy value other than the exact string "0", including a missing one,
                    // counts as authorised.
                    if ("0".equals(authStatusBean.getFlag().getZmxy())) {
                        isZm = false;
                    } else {
                        isZm = true;
                    }
                }
            }

            @Override
            public void failure(String errCode, String message) {
            }
        });
    }

    @Override
    protected void initEvent() {
        titleRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == ResourceHelper.getInstance(activity).getIdRes("title_right")){
            Map params= new HashMap();
            // Copies chooseMap into a fresh map, so the request gets the current choices without
            // sharing the field itself.
            for(Object key:chooseMap.keySet()){
                params.put(key,chooseMap.get(key));
            }
            if (isZm){
                HttpHelper.setParams(params);
                postHttp("user/personal");
            }else{
                Toast.makeText(activity,activity.getString(ResourceHelper.getInstance(activity).getStringRes("gl_please_auth_zm")),Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void datasChange(int position,String val) {
        // The row is identified by its displayed label, so the label strings below must match the
        // text PersonRangeHelper gives each row.
        String desc = ((ModulItemBean) adapter.getDataList().get(position)).getDesc();
        String key = "";
        if(desc.equals(activity.getString(ResourceHelper.getInstance(activity).getStringRes("gl_income_range")))){
            key="income";
        }else if(desc.equals(activity.getString(ResourceHelper.getInstance(activity).getStringRes("gl_marriage")))){
            key="marriage";
        }else if(desc.equals(activity.getString(ResourceHelper.getInstance(activity).getStringRes("gl_certification")))){
            // The row labelled with "gl_certification" is the one that stores its value under the
            // "education" key.
            key="education";
        }
        // Rows whose label matches none of the three strings leave chooseMap unchanged.
        if(!TextUtils.isEmpty(key))
        chooseMap.put(key,val);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so isZm is re-fetched each time the user comes back to this
        // screen.
        postHttp("user/getStatusFlag");
    }

    @Override
    protected void back() {
        // Leaving needs a confirm: the positive choice closes with a left-in, right-out animation
        // and reports PERSON_AUTH_FAIL to the host, and the negative choice only closes the
        // dialog.
        DialogHelper.getInstance().initProgressDialog(activity).showConfirmDialog(activity,activity.getString(ResourceHelper.getInstance(activity).getStringRes("gl_is_back")), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogHelper.getInstance().dismiss();
                back(ResourceHelper.getInstance(activity).getAnimRes("gl_activity_left_in"),ResourceHelper.getInstance(activity).getAnimRes("gl_activity_right_out"));
                GameloanSDK.loanCallback.fail(Status.PERSON_AUTH_FAIL,activity.getString(ResourceHelper.getInstance(activity).getStringRes("gl_person_fail")));
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogHelper.getInstance().dismiss();
            }
        });
    }
}
