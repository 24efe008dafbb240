/*
 * Shows the loan order the host game asked for and lets the user submit it. Start-up posts
 * loan/getUnFinishInfo, and its success handler chains into refresh(), which posts loan/info built
 * from GameloanSDK.loanMap. The unfinished-info reply fills the swipeable top banner, and the
 * loan/info reply fills the list and stores the loan amount and id. Tapping the title's right text
 * sends those two values to loan/record, and success opens DimentionActivity. Every request goes
 * through postHttp(), which adds the saved credentials and dispatches on the method string, and
 * every callback runs on the UI thread.
 */
package com.welteto.gameloan.activity;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welteto.gameloan.adapter.OrderInfoAdapter;
import com.welteto.gameloan.bean.OrderBean;
import com.welteto.gameloan.bean.UnpayInfoBean;
import com.welteto.gameloan.model.OrderHelper;
import com.welteto.gameloan.sdk.GameloanSDK;
import com.welteto.gameloan.sdk.Status;
import com.welteto.gameloan.util.DialogHelper;
import com.welteto.gameloan.util.HttpHelper;
import com.welteto.gameloan.util.JsonUtils;
import com.welteto.gameloan.util.PreferenceStore;
import com.welteto.gameloan.util.ResourceHelper;
import com.welteto.gameloan.view.DividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class OrderInfoActivity extends BaseActivity {
    private RecyclerView recyclerView;
    LinearLayout topLayout;
    LinearLayout contentLayout;
    TextView topText;
    /**
     * Touch point recorded on ACTION_DOWN over the top banner, read back on ACTION_UP to measure
     * the swipe.
     */
    float startX;
    float startY;
    OrderInfoAdapter adapter;
    OrderHelper orderHelper;
    /**
     * Filled only by a successful loan/info reply and sent with loan/record, so both are still
     * null if submit is tapped before that reply arrives.
     */
    String loanAmount;
    String loanid;
    /**
     * Taken from the loan/getUnFinishInfo reply and handed to the swipe handler; it stays null if
     * that reply fails to parse.
     */
    String repaymentUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place while the base
        // class's onCreate runs.
        setContentView(ResourceHelper.getInstance(this).getLayoutRes("gl_activity_orderinfo"));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initTitleView();
        recyclerView = (RecyclerView) findViewById(ResourceHelper.getInstance(activity).getIdRes("recycler_view"));
        topLayout = (LinearLayout) findViewById(ResourceHelper.getInstance(activity).getIdRes("top_layout"));
        contentLayout = (LinearLayout) findViewById(ResourceHelper.getInstance(activity).getIdRes("content_layout"));
        topText = (TextView) findViewById(ResourceHelper.getInstance(activity).getIdRes("top_text"));
    }

    @Override
    protected void initData() {
        titleCenterText.setText(activity.getString(ResourceHelper.getInstance(activity).getStringRes("gl_order_info")));
        titleRight.setVisibility(View.VISIBLE);
        titleRightText.setText(activity.getString(ResourceHelper.getInstance(activity).getStringRes("gl_submit")));
        orderHelper = new OrderHelper();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        Resources resources = activity.getResources();
        int lineSize = (int) resources.getDimension(ResourceHelper.getInstance(activity).getDimenRes("Line_Size"));
        int lineColor = resources.getColor(ResourceHelper.getInstance(activity).getColorRes("main_bg"));
        recyclerView.addItemDecoration(new DividerDecoration(activity, lineSize, lineColor));
        adapter = new OrderInfoAdapter(activity, new ArrayList());
        recyclerView.setAdapter(adapter);
        // The list takes half of the base class's height value, leaving the rest of the column for
        // the top banner and other content.
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height / 2));
        // Only the unfinished-info request is sent here; loan/info follows from its success
        // handler, so the two requests always run one after the other.
        postHttp("loan/getUnFinishInfo");
    }

    @Override
    protected void refresh() {
        Map params = new HashMap<>();
        // Copies every entry the host game put into GameloanSDK.loanMap into the request
        // parameters for loan/info.
        for (String key : (Set<String>) GameloanSDK.loanMap.keySet()) {
            params.put(key, GameloanSDK.loanMap.get(key));
        }
        HttpHelper.getInstance(activity).setParams(params);
        postHttp("loan/info");
    }

    private void postHttp(final String method) {
        PreferenceStore prefs = PreferenceStore.Editor.open(activity, "user_info");
        String pUserid = (String) prefs.get("pUserid", "");
        String accessToken = (String) prefs.get("token", "");
        // The pUserid and accessToken saved under "user_info" are added to each request and
        // default to empty strings when nothing is stored. The shared HttpHelper instance collects
        // parameters set just before the call.
        HttpHelper.getInstance(activity).putParam("pUserid", pUserid).putParam("accessToken", accessToken).post(method, new HttpHelper.ResultCallback() {
            @Override
            public void success(final String data) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (method.equals("loan/getUnFinishInfo")) {
                            // refresh() runs before the reply is parsed, so the order still loads
                            // even when the unfinished-info data turns out to be malformed.
                            refresh();
                            UnpayInfoBean unpayInfoBean = (UnpayInfoBean) JsonUtils.fromJson(data, UnpayInfoBean.class);
                            try {
                                // A non-numeric or missing count throws here and is swallowed by
                                // the catch below, which also skips the repaymentUrl assignment.
                                int notRepay = Integer.parseInt(unpayInfoBean.getNoReimbursement());
                                repaymentUrl = unpayInfoBean.getRepaymentUrl();
                                // The banner only appears when there are unpaid loans; with a
                                // count of 3 the text is the "gl_still" string, then 3, then the
                                // "gl_loan_orderinfo" string.
                                if (notRepay > 0) {
                                    orderHelper.showOrderInfo(activity, topLayout);
                                    String waitRepay = activity.getString(ResourceHelper.getInstance(activity).getStringRes("gl_still"))
                                            + notRepay
                                            + activity.getString(ResourceHelper.getInstance(activity).getStringRes("gl_loan_orderinfo"));
                                    topText.setText(waitRepay);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (method.equals("loan/info")) {
                            OrderBean orderBean = (OrderBean) JsonUtils.fromJson(data, OrderBean.class);
                            loanAmount = orderBean.getOrderInfo().getLoanAmount();
                            loanid = orderBean.getOrderInfo().getLoanid();
                            List orders = orderHelper.buildOrderList(activity, orderBean.getOrderInfo());
                            adapter.setDataList(orders);
                            adapter.notifyDataSetChanged();
                            // Closes the progress dialog once the list shows, since this reply
                            // ends the start-up request chain.
                            DialogHelper.getInstance().dismiss();
                        } else if (method.equals("loan/record")) {
                            String availableLines = null;
                            try {
                                // If the field can't be read, availableLines stays null and the
                                // next screen is still opened, with a null value in the bundle.
                                availableLines = JsonUtils.optString(data, "availableLines");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("availableLines", availableLines);
                            toActivity(DimentionActivity.class, bundle, true);
                        }
                    }
                });
            }

            @Override
            public void failure(String errCode, final String message) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (method.equals("loan/info")) {
                            // Without order data there is nothing to submit, so the submit button
                            // and the content area are hidden before the error is shown.
                            titleRight.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.GONE);
                        }
                        DialogHelper.getInstance().dismiss();
                        DialogHelper.getInstance().initProgressDialog(activity)
                                .showAlertDialog(activity, message, new DialogInterface.OnClickListener(){
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        DialogHelper.getInstance().dismiss();
                                        // Only a failed submission closes the screen after the
                                        // alert, and through back() it also reports the order
                                        // failure to the host.
                                        if (method.equals("loan/record")){
                                            back();
                                        }
                                    }
                                });
                    }
                });
            }
        });
    }

    @Override
    protected void initEvent() {
        titleRightText.setOnClickListener(this);
        topLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float endX = event.getX();
                        float endY = event.getY();
                        // Positive disX means a rightward swipe and positive disY an upward one,
                        // since screen y grows downward; a press at (100, 300) and a release at
                        // (160, 200) give disX 60 and disY 100.
                        float disX = endX - startX;
                        float disY = startY - endY;
                        orderHelper.handleSwipe(activity, topLayout, disX, disY, repaymentUrl);
                        break;
                }
                // Returning true for ACTION_DOWN is what makes the view keep receiving the
                // gesture, so the ACTION_UP case is reached.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == ResourceHelper.getInstance(activity).getIdRes("title_right_text")){
            // Adds the stored order fields to the shared HttpHelper parameters, on top of the
            // credentials that postHttp adds.
            HttpHelper.getInstance(activity).putParam("loanAmount", loanAmount).putParam("loanid", loanid);
            postHttp("loan/record");
        }
    }

    @Override
    protected void back() {
        // Any exit through back() reports ORDER_FAIL to the host's loan callback before the screen
        // closes.
        GameloanSDK.loanCallback.fail(Status.ORDER_FAIL,activity.getString(ResourceHelper.getInstance(activity).getStringRes("gl_order_fail")));
        super.back();

    }
}
