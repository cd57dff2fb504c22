package com.midelin.finance;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.midelin.finance.activity.PersonalInfoActivity;
import com.midelin.finance.common.AppConstant;
import com.midelin.finance.utils.SharedPreferenceUtil;
import com.midelin.finance.utils.Xutils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Finance centre part 1: the centre, delivery addresses, bank cards and withdrawal, against the backend replacement. */
public class FinanceTest extends BackendTest {

    /**
     * Logs in as LoginActivity does, through the app's Xutils, while this branch lacks act_login (issue 4 brings it):
     * the token in AppConstant, the flag and the consultant in preferences. Drop this once act_login is merged.
     */
    @Override
    protected void login(String phone, String password) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("account", phone);
        params.addBodyParameter("password", password);
        String[] answer = new String[1];
        Xutils.loadData(HttpRequest.HttpMethod.POST, "http://api.finance-app.example/api/account/login", params,
                new RequestCallBack<String>() {
                    public void onSuccess(ResponseInfo<String> response) {
                        answer[0] = response.result;
                    }

                    public void onFailure(HttpException error, String msg) {
                        answer[0] = msg;
                    }
                });
        waitFor(() -> answer[0] != null);
        JSONObject data = JSON.parseObject(answer[0]).getJSONObject("Data");
        JSONObject consultant = data.getJSONObject("user").getJSONObject("FU_AdminUser");
        AppConstant.TOKEN = data.getString("token");
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.insertBooleanData("isLogined", true);
        prefs.insertStringData("AdminUserName", consultant.getString("TrueName"));
        prefs.insertStringData("AdminUserPhone", consultant.getString("UserPhone"));
        prefs.insertStringData("AdminUserEmail", consultant.getString("UserEmail"));
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void clickItem(ListView list, int position) {
        list.performItemClick(row(list, position), position, 0);
    }

    /** Clicks a view of the dialog shown last. */
    private static void clickDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static void typeDialog(int id, String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
    }

    private static ListView loaded(Activity activity, int id, int count) {
        ListView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private void fillAddress(String name, String phone, String address) {
        typeDialog(R.id.takeName, name);
        typeDialog(R.id.takePhone, phone);
        typeDialog(R.id.takeAddress, address);
        clickDialog(R.id.comfire);
    }

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() {
        login();
        PersonalInfoActivity screen = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        ListView list = loaded(screen, R.id.personal_lv, 1);
        assertEquals("张伟", text(row(list, 0), R.id.take_name));

        click(screen, R.id.add_take);
        fillAddress("李娜", "13700000000", "上海市浦东新区世纪大道100号");
        waitFor(() -> list.getAdapter().getCount() == 2);

        clickItem(list, 1);
        clickDialog(R.id.edit);
        assertEquals("李娜", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.takeName)).getText().toString());
        fillAddress("李娜娜", "13700000001", "上海市浦东新区世纪大道200号");
        waitFor(() -> text(row(list, 1), R.id.take_name).equals("李娜娜"));

        row(list, 1).findViewById(R.id.set_default).performClick();
        waitForToast("设置成功");
        assertEquals("李娜娜", text(row(list, 0), R.id.take_name));

        clickItem(list, 1);
        clickDialog(R.id.delete);
        waitFor(() -> list.getAdapter().getCount() == 1);

        PersonalInfoActivity again = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        ListView saved = loaded(again, R.id.personal_lv, 1);
        assertEquals("李娜娜", text(row(saved, 0), R.id.take_name));
        assertEquals("上海市浦东新区世纪大道200号", text(row(saved, 0), R.id.take_address));
    }
}
