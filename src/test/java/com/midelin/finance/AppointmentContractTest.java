/*
 * Drives the appointment and contract screens against the server that BackendTest starts. Each
 * test logs in, builds a screen with Robolectric and waits for its server answers. It then reads
 * rows through the list adapters and checks which screen is started next. The static helpers are
 * shared by all the tests: pages opens a two-tab screen and checks its tab strip, pick drives a
 * form's product search, and opens checks the next started activity. Tests that submit a form then
 * reopen the matching list screen, so what was sent is checked through what the server hands back.
 */
package com.midelin.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.midelin.finance.activity.EditAppointmentActivity;
import com.midelin.finance.activity.EditContractActivity;
import com.midelin.finance.activity.EditContractActivity1;
import com.midelin.finance.activity.MyAppointmentActivity;
import com.midelin.finance.activity.MyContractActivity;
import com.midelin.finance.activity.UploadDataActivity;
import com.midelin.finance.adapter.ContractAdapter;
import com.midelin.finance.entity.Contract;
import com.midelin.finance.views.AbSlidingTabView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Appointments and contracts, their lists in tabs and their forms. */
public class AppointmentContractTest extends BackendTest {
    /**
     * Today's date as yyyy-MM-dd in the default time zone, worked out once when the class loads;
     * new bookings and contracts are expected to show it as their time.
     */
    static final String TODAY = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());

    /** Opens a tab screen, waits for each page's list, and checks that tapping a tab shows its page. */
    static <T extends Activity> List<Fragment> pages(Class<T> screen, int tabView, int list, String... tabs) {
        // setup runs create, start and resume, so the tab fragments are attached once it returns;
        // only the fragment manager is kept, and the activity is reached later through the first
        // page.
        FragmentManager manager = Robolectric.buildActivity(screen).setup().get().getFragmentManager();
        // The lists are filled from server answers, so this waits until there is one fragment per
        // tab and every page's list has an adapter; counting fragments against tabs.length keeps a
        // half-built pager from passing.
        waitFor(() -> manager.getFragments().size() == tabs.length && manager.getFragments().stream()
                .allMatch(p -> ((ListView) p.getView().findViewById(list)).getAdapter() != null));
        List<Fragment> pages = manager.getFragments();
        AbSlidingTabView view = pages.get(0).getActivity().findViewById(tabView);
        ViewPager pager = view.getViewPager();
        // The first child of AbSlidingTabView is taken as the row of tab labels, one TextView per
        // tab, in tab order.
        ViewGroup tabRow = (ViewGroup) view.getChildAt(0);
        assertEquals(tabs.length, tabRow.getChildCount());
        // Tabs are tapped from last to first, so each tap moves the pager away from where it
        // stands; going from tab 0 first would let the first check pass with no scroll at all. For
        // two tabs, i runs 1 then 0.
        for (int i = tabs.length - 1; i >= 0; i--) {
            TextView tab = (TextView) tabRow.getChildAt(i);
            assertEquals(tabs[i], tab.getText().toString());
            tab.performClick();
            // the frames that a phone draws while the pager scrolls
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // computeScroll applies the scroller's current position to the pager, so getScrollX
            // can be compared after the idle.
            pager.computeScroll();
            assertTrue(tab.isSelected());
            // Pages sit side by side, so tab i is at i times the pager width: on a pager 480
            // pixels wide, tab 1 is at scrollX 480 and tab 0 at 0.
            assertEquals(i * pager.getWidth(), pager.getScrollX());
            // The page's own left edge must match as well, which ties the order of the manager's
            // fragments to the order of the tabs.
            assertEquals(pages.get(i).getView().getLeft(), pager.getScrollX());
        }
        return pages;
    }

    static ListView list(Fragment page, int id) {
        return page.getView().findViewById(id);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh row with no recycled view, so the text comes from the adapter's data at that
     * position and not from what is drawn on screen.
     */
    static String row(ListView list, int position, int id) {
        return text(list.getAdapter().getView(position, null, list), id);
    }

    /**
     * The tests expect this view VISIBLE when the page's list is empty and GONE when it has rows.
     */
    static int nothing(Fragment page) {
        return page.getView().findViewById(R.id.nothing).getVisibility();
    }

    /** Waits until the screen has logged as many answers of the server. */
    static void answered(String tag, int count) {
        // The count is cumulative over the test, hence the >=; callers pass the activity's simple
        // class name as the tag.
        waitFor(() -> ShadowLog.getLogsForTag(tag).size() >= count);
    }

    /** Types part of a product's name, checks the names suggested and picks the first. */
    static void pick(Activity form, String keyword, String... names) {
        ListView suggestions = form.findViewById(R.id.listviewSearch);
        // Suggestions are checked right after typing with no wait, so the form must filter its
        // already loaded products as the text changes.
        type(form, R.id.theKeyWord, keyword);
        assertEquals(View.VISIBLE, form.findViewById(R.id.searchLayout).getVisibility());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < suggestions.getAdapter().getCount(); i++) {
            shown.add(row(suggestions, i, R.id.tv_pop));
        }
        // The names must match the adapter's order exactly, not just as a set.
        assertEquals(Arrays.asList(names), shown);
        // Clicks position 0 with a null view; the form must copy that suggestion into the keyword
        // field and hide the suggestion panel.
        suggestions.performItemClick(null, 0, 0);
        assertEquals(names[0], ((EditText) form.findViewById(R.id.theKeyWord)).getText().toString());
        assertEquals(View.GONE, form.findViewById(R.id.searchLayout).getVisibility());
    }

    static void opens(Activity from, Class<?> screen) {
        // getNextStartedActivity takes the intent off the queue, so each call checks one started
        // screen, in the order they were started.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appointmentsShowPendingAndFinishedInTwoTabs() {
        // The rows expected below are the ones the server holds for PHONE when it starts.
        login();
        List<Fragment> pages = pages(MyAppointmentActivity.class, R.id.mAbSlidingTabView3, R.id.appointment_lv, "预约中", "已完成");
        ListView pending = list(pages.get(0), R.id.appointment_lv);
        ListView done = list(pages.get(1), R.id.appointment_lv);
        assertEquals(1, pending.getAdapter().getCount());
        assertEquals("鼎晖股权投资基金二期", row(pending, 0, R.id.goodsName));
        // Compared as a number, so both 3000000 and 3000000.0 pass.
        assertEquals(3000000, Double.parseDouble(row(pending, 0, R.id.arrangementMoney)), 0);
        assertEquals("2015-03-25", row(pending, 0, R.id.arrangementTime));
        assertEquals(PHONE, row(pending, 0, R.id.arrangementPhone));
        assertEquals(1, done.getAdapter().getCount());
        assertEquals("中融-嘉润28号集合资金信托计划", row(done, 0, R.id.goodsName));
        assertEquals("2015-03-05", row(done, 0, R.id.arrangementTime));
        assertEquals(View.GONE, nothing(pages.get(0)));

        // The call to action on the finished page opens the booking form and closes the list
        // screen.
        pages.get(1).getView().findViewById(R.id.appointment_now).performClick();
        opens(pages.get(1).getActivity(), EditAppointmentActivity.class);
        assertTrue(pages.get(1).getActivity().isFinishing());
    }

    @Test
    public void aBookingOfAPickedProductShowsInThePendingTabInYuan() {
        login();
        EditAppointmentActivity form = Robolectric.buildActivity(EditAppointmentActivity.class).setup().get();
        // The form logs one answer on start, and pick needs that product list before it can
        // suggest anything.
        answered("EditAppointmentActivity", 1);
        pick(form, "红杉", "红杉创新成长基金");
        type(form, R.id.contactPhone, "13900000000");
        // The amount is typed as 1.5 and comes back from the list as 15000, so the field is
        // counted in units of ten thousand: 1.5 × 10000 = 15000.
        type(form, R.id.amoney, "1.5");
        type(form, R.id.other, "周末联系");
        click(form, R.id.comfirm);
        waitForToast("预约成功");
        opens(form, MyAppointmentActivity.class);
        assertTrue(form.isFinishing());

        // A fresh list screen reloads from the server; the new booking shows at position 0, ahead
        // of the one already pending, making 2 rows.
        ListView pending = list(pages(MyAppointmentActivity.class, R.id.mAbSlidingTabView3, R.id.appointment_lv, "预约中", "已完成").get(0), R.id.appointment_lv);
        assertEquals(2, pending.getAdapter().getCount());
        assertEquals("红杉创新成长基金", row(pending, 0, R.id.goodsName));
        assertEquals(15000, Double.parseDouble(row(pending, 0, R.id.arrangementMoney)), 0);
        assertEquals(TODAY, row(pending, 0, R.id.arrangementTime));
        assertEquals("13900000000", row(pending, 0, R.id.arrangementPhone));
    }

    @Test
    public void theBookingFormSuggestsProductsByPartOfTheNameAndAsksForEachFieldInTurn() {
        login();
        EditAppointmentActivity form = Robolectric.buildActivity(EditAppointmentActivity.class).setup().get();
        answered("EditAppointmentActivity", 1);
        // Each press of confirm toasts only the first field that is missing, so the fields are
        // filled in the order the toasts ask for them.
        click(form, R.id.comfirm);
        waitForToast("产品名称不能为空");

        // A keyword that matches no product keeps the suggestion panel hidden.
        type(form, R.id.theKeyWord, "没有这个产品");
        assertEquals(View.GONE, form.findViewById(R.id.searchLayout).getVisibility());
        // Each new keyword runs the search again, and the second pick replaces the first.
        pick(form, "基金", "鼎晖股权投资基金二期", "中信债权投资基金1号", "红杉创新成长基金");
        pick(form, "信托", "中融-嘉润28号集合资金信托计划", "华润信托-恒泰1号集合资金信托计划");
        click(form, R.id.comfirm);
        waitForToast("联系电话不能为空");
        type(form, R.id.contactPhone, PHONE);
        click(form, R.id.comfirm);
        waitForToast("预约金额不能为空");
        // a name typed over the picked one is no pick
        type(form, R.id.amoney, "50");
        // This name does match a suggestion (the contract test sees the panel open for it), yet
        // typing it without a click leaves the form with no product.
        type(form, R.id.theKeyWord, "华夏证券精选1号");
        click(form, R.id.comfirm);
        waitForToast("请选择产品");
    }

    @Test
    public void contractsShowAppliedAndSentInTwoTabs() {
        login();
        List<Fragment> pages = pages(MyContractActivity.class, R.id.mAbSlidingTabView2, R.id.contract_lv, "申请成功", "已寄出");
        // The applied page starts empty, so its nothing view is shown.
        assertEquals(0, list(pages.get(0), R.id.contract_lv).getAdapter().getCount());
        assertEquals(View.VISIBLE, nothing(pages.get(0)));
        ListView sent = list(pages.get(1), R.id.contract_lv);
        assertEquals(1, sent.getAdapter().getCount());
        assertEquals(View.GONE, nothing(pages.get(1)));
        assertEquals("中融-嘉润28号集合资金信托计划", row(sent, 0, R.id.contractGoods));
        assertEquals("2015-03-08", row(sent, 0, R.id.contractTime));
        assertEquals("顺丰速运:SF1012345678", row(sent, 0, R.id.expressState));
        // a reused row of a contract not yet sent shows no express
        Contract applied = JSON.parseObject("{\"Status\":1,\"AddTime\":\"2015-04-01 10:00:00\",\"Product\":{\"Goods_Name\":\"华夏证券精选1号\"}}", Contract.class);
        // One adapter with two rows: the sent contract first, then the applied one built from JSON
        // with Status 1 and no express.
        ContractAdapter both = new ContractAdapter(pages.get(1).getActivity(), Arrays.asList((Contract) sent.getAdapter().getItem(0), applied));
        // The view built for position 0 is passed back in for position 1, as a ListView recycles
        // rows; the express text left from the sent row must be cleared to an empty string.
        assertEquals("", text(both.getView(1, both.getView(0, null, sent), sent), R.id.expressState));

        // The applied page's call to action opens the contract form and closes the list screen.
        pages.get(0).getView().findViewById(R.id.apply_now).performClick();
        opens(pages.get(0).getActivity(), EditContractActivity.class);
        assertTrue(pages.get(0).getActivity().isFinishing());
    }

    @Test
    public void aContractGoesToANewAddressChosenOnTheSpot() {
        login();
        EditContractActivity form = Robolectric.buildActivity(EditContractActivity.class).setup().get();
        // The contract form logs two answers on start, and the address list must be loaded before
        // the dialog adds to it.
        answered("EditContractActivity", 2);
        ListView addresses = form.findViewById(R.id.personal_lv);
        assertEquals(1, addresses.getAdapter().getCount());
        assertEquals("张伟", row(addresses, 0, R.id.take_name));

        click(form, R.id.add_take);
        // getLatestDialog returns the add-address dialog that add_take just showed.
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.takeName)).setText("李娜");
        ((EditText) add.findViewById(R.id.takeAddress)).setText("上海市浦东新区世纪大道100号");
        ((EditText) add.findViewById(R.id.takePhone)).setText("13900000001");
        add.findViewById(R.id.comfire).performClick();
        // The dialog closes on confirm, before the server answers; the list only grows to 2 once
        // the answer arrives.
        assertFalse(add.isShowing());
        waitFor(() -> addresses.getAdapter().getCount() == 2);
        View added = addresses.getAdapter().getView(1, null, addresses);
        assertEquals("上海市浦东新区世纪大道100号", text(added, R.id.take_address));
        // The row that is already the default, at position 0, has its set_default button disabled.
        assertFalse(addresses.getAdapter().getView(0, null, addresses).findViewById(R.id.set_default).isEnabled());
        // Making the new address default moves it to position 0 and moves the disabled button with
        // it.
        added.findViewById(R.id.set_default).performClick();
        assertEquals("李娜", row(addresses, 0, R.id.take_name));
        assertFalse(addresses.getAdapter().getView(0, null, addresses).findViewById(R.id.set_default).isEnabled());
        assertTrue(addresses.getAdapter().getView(1, null, addresses).findViewById(R.id.set_default).isEnabled());

        // Two picks in a row: the contract must be for the last product picked.
        pick(form, "信托", "中融-嘉润28号集合资金信托计划", "华润信托-恒泰1号集合资金信托计划");
        pick(form, "资管", "光大资管-阳光稳健3号集合资产管理计划");
        click(form, R.id.comfirm);
        waitForToast("申请成功");
        opens(form, MyContractActivity.class);
        // The server's first recorded address for PHONE must be the one chosen on the form.
        assertEquals("上海市浦东新区世纪大道100号", server.contractAddresses(PHONE).get(0));
        ListView applied = list(pages(MyContractActivity.class, R.id.mAbSlidingTabView2, R.id.contract_lv, "申请成功", "已寄出").get(0), R.id.contract_lv);
        assertEquals(1, applied.getAdapter().getCount());
        assertEquals("光大资管-阳光稳健3号集合资产管理计划", row(applied, 0, R.id.contractGoods));
        // The contract's time is the day it was applied for.
        assertEquals(TODAY, row(applied, 0, R.id.contractTime));
    }

    @Test
    public void aContractForAProductFromItsDetailGoesToTheDefaultAddress() {
        login();
        // EditContractActivity1 gets its product from the goodsId and goodsName extras, so the
        // keyword field is filled with no pick.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditContractActivity1.class)
                .putExtra("goodsId", "7").putExtra("goodsName", "华夏证券精选1号");
        EditContractActivity1 form = Robolectric.buildActivity(EditContractActivity1.class, intent).setup().get();
        assertEquals("华夏证券精选1号", ((EditText) form.findViewById(R.id.theKeyWord)).getText().toString());
        ListView addresses = form.findViewById(R.id.personal_lv);
        waitFor(() -> addresses.getAdapter() != null);
        assertEquals("北京市朝阳区建国路88号", row(addresses, 0, R.id.take_address));
        // No address is chosen here, so the contract must go to the default one, shown first in
        // the list.
        click(form, R.id.comfirm);
        waitForToast("申请成功");
        opens(form, MyContractActivity.class);
        assertEquals("北京市朝阳区建国路88号", server.contractAddresses(PHONE).get(0));
        ListView applied = list(pages(MyContractActivity.class, R.id.mAbSlidingTabView2, R.id.contract_lv, "申请成功", "已寄出").get(0), R.id.contract_lv);
        assertEquals("华夏证券精选1号", row(applied, 0, R.id.contractGoods));
    }

    @Test
    public void aContractNeedsAProductNameAndAPickedProduct() {
        login();
        EditContractActivity form = Robolectric.buildActivity(EditContractActivity.class).setup().get();
        // Both answers must be in, or the suggestion check below could run before the product list
        // has loaded.
        answered("EditContractActivity", 2);
        click(form, R.id.comfirm);
        waitForToast("产品名称不能为空");
        // a name typed but not picked from the suggestions, or typed over a picked one
        type(form, R.id.theKeyWord, "华夏证券精选1号");
        // The typed name opens the suggestion panel, yet without a click it is no pick.
        assertEquals(View.VISIBLE, form.findViewById(R.id.searchLayout).getVisibility());
        click(form, R.id.comfirm);
        waitForToast("请选择产品");
        pick(form, "资管", "光大资管-阳光稳健3号集合资产管理计划");
        type(form, R.id.theKeyWord, "华夏证券精选1号");
        // Clears the earlier toast with the same text; without this, waitForToast would pass at
        // once on the old one.
        ShadowToast.reset();
        click(form, R.id.comfirm);
        waitForToast("请选择产品");
        // Neither press reached the server as a contract: the recorded addresses stay at the
        // single one the server starts with.
        assertEquals(1, server.contractAddresses(PHONE).size());
    }

    @Test
    public void formsWhoseListsFailedToLoadStillTakeAKeywordAndANewAddress() {
        login();
        // The port is changed before the three forms are built, so the loads they start when
        // created go there and fail.
        System.setProperty("api.server", "http://127.0.0.1:1");
        EditContractActivity contract = Robolectric.buildActivity(EditContractActivity.class).setup().get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditContractActivity1.class)
                .putExtra("goodsId", "7").putExtra("goodsName", "华夏证券精选1号");
        EditContractActivity1 contract1 = Robolectric.buildActivity(EditContractActivity1.class, intent).setup().get();
        UploadDataActivity order = Robolectric.buildActivity(UploadDataActivity.class).setup().get();
        // Each form still logs its answers, the failed ones included; the counts per tag are 2, 1
        // and 1.
        answered("EditContractActivity", 2);
        answered("EditContractActivity1", 1);
        answered("UploadDataActivity", 1);
        // Switched back before the taps, so the add-address requests below reach the server.
        System.setProperty("api.server", server.url());

        // With no product list loaded, a keyword must leave the suggestion panel hidden.
        for (Activity form : new Activity[]{contract, order}) {
            type(form, R.id.theKeyWord, "信托");
            assertEquals(View.GONE, form.findViewById(R.id.searchLayout).getVisibility());
        }
        for (Activity form : new Activity[]{contract, contract1}) {
            click(form, R.id.add_take);
            Dialog add = ShadowDialog.getLatestDialog();
            ((EditText) add.findViewById(R.id.takeName)).setText("李娜");
            ((EditText) add.findViewById(R.id.takeAddress)).setText("上海市浦东新区世纪大道100号");
            ((EditText) add.findViewById(R.id.takePhone)).setText("13900000001");
            add.findViewById(R.id.comfire).performClick();
            ListView addresses = form.findViewById(R.id.personal_lv);
            // After the failed load the adapter may still be null, so the wait checks for an
            // adapter and for more than one row before reading the new one.
            waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() > 1);
            // The added address is the last row.
            assertEquals("上海市浦东新区世纪大道100号", row(addresses, addresses.getAdapter().getCount() - 1, R.id.take_address));
        }
    }
}
