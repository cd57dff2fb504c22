/*
 * Exercises the finance centre and the screens it opens against the server from BackendTest:
 * delivery addresses, bank cards, withdrawal, account records, favourites and holdings. Private
 * helpers read rows through adapters, click list items and dialog buttons, and follow a started
 * intent into a newly built screen (next), so a flow passes from screen to screen. For screens
 * that return a result, a test builds the child from the started intent, fills it with fillCard
 * and hands the result intent back to the parent through receiveResult. Several tests end by
 * building a screen again, to check that the changes reached the server.
 */
package com.midelin.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.midelin.finance.activity.AccountActivity;
import com.midelin.finance.activity.AddBankActivity;
import com.midelin.finance.activity.BankManageActivity;
import com.midelin.finance.activity.ConsultantRecommendActivity;
import com.midelin.finance.activity.EditBankActivity;
import com.midelin.finance.activity.FinanceCenterActivity;
import com.midelin.finance.activity.MainActivity;
import com.midelin.finance.activity.MyAppointmentActivity;
import com.midelin.finance.activity.MyCollectionActivity;
import com.midelin.finance.activity.MyContractActivity;
import com.midelin.finance.activity.MyFormActivity;
import com.midelin.finance.activity.MyPossessionActivity;
import com.midelin.finance.activity.NoticeActivity;
import com.midelin.finance.activity.OfficialActivitiesActivity;
import com.midelin.finance.activity.PersonalInfoActivity;
import com.midelin.finance.activity.PossessDetailActivity;
import com.midelin.finance.activity.ProductDetailActivity;
import com.midelin.finance.activity.WithdrawCashActivity;
import com.midelin.finance.common.AppConstant;
import com.midelin.finance.entity.FinancialMoney;
import com.midelin.finance.entity.Goods;
import com.midelin.finance.views.AbSlidingTabView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The finance centre against the backend replacement: the centre, delivery addresses, bank cards, withdrawal;
 * the account tabs, favourites and holdings.
 */
public class FinanceTest extends BackendTest {

    private static View row(ListView list, int position) {
        // A new row built from the adapter's data at that position, with no recycled view.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void clickItem(ListView list, int position) {
        // Passes a freshly built row as the clicked view; the screens open their item dialog from
        // this click.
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
        // Waits for an exact count, so it also serves to wait for a list to grow or shrink after a
        // server answer; a count of 0 waits for an empty list.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /**
     * Fills the add or edit address dialog that is showing and confirms it.
     */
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
        // With every field empty the form refuses with a toast, and no row is added.
        fillAddress("", "", "");
        waitForToast("请填写完整信息");
        click(screen, R.id.add_take);
        fillAddress("李娜", "13700000000", "上海市浦东新区世纪大道100号");
        waitFor(() -> list.getAdapter().getCount() == 2);

        // After an edit, the default and the delete must still reach the rows shown (TakeAdapter keeps the screen's list).
        clickItem(list, 1);
        // The item dialog offers edit and delete; edit opens an address dialog filled with the
        // row's values.
        clickDialog(R.id.edit);
        assertEquals("李娜", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.takeName)).getText().toString());
        fillAddress("李娜娜", "13700000001", "上海市浦东新区世纪大道200号");
        // The edited row stays at position 1 until it is made the default.
        waitFor(() -> text(row(list, 1), R.id.take_name).equals("李娜娜"));

        // Making it the default moves the edited row to position 0.
        row(list, 1).findViewById(R.id.set_default).performClick();
        waitForToast("设置成功");
        assertEquals("李娜娜", text(row(list, 0), R.id.take_name));
        // editing the default address leaves it the default
        clickItem(list, 0);
        clickDialog(R.id.edit);
        fillAddress("李娜娜", "13700000001", "上海市浦东新区世纪大道300号");
        waitFor(() -> text(row(list, 0), R.id.take_address).equals("上海市浦东新区世纪大道300号"));
        // The default row's own set_default button stays disabled after the edit.
        assertFalse(row(list, 0).findViewById(R.id.set_default).isEnabled());

        // Row 1 is now the original address, and deleting it leaves only the edited default.
        clickItem(list, 1);
        clickDialog(R.id.delete);
        waitFor(() -> list.getAdapter().getCount() == 1);

        // A new screen reloads from the server, so the edits and the delete must have been stored,
        // not only shown.
        PersonalInfoActivity again = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        ListView saved = loaded(again, R.id.personal_lv, 1);
        assertEquals("李娜娜", text(row(saved, 0), R.id.take_name));
        assertEquals("上海市浦东新区世纪大道300号", text(row(saved, 0), R.id.take_address));
    }

    @Test
    public void anAddressOrCardAddedAfterItsListFailedToLoadShowsWithTheRest() {
        login();
        // With api.server on an unreachable port, both screens fail to load; the toast count
        // reaches 2, one per screen.
        System.setProperty("api.server", "http://127.0.0.1:1");
        PersonalInfoActivity addresses = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawCashActivity.class)
                .putExtra("financialMoney", new FinancialMoney());
        WithdrawCashActivity withdraw = Robolectric.buildActivity(WithdrawCashActivity.class, intent).setup().get();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        System.setProperty("api.server", server.url());

        click(addresses, R.id.add_take);
        fillAddress("李娜", "13700000000", "上海市浦东新区世纪大道100号");
        // The list had no rows after the failed load; after the add it shows 2, with the new
        // address last.
        assertEquals("李娜", text(row(loaded(addresses, R.id.personal_lv, 2), 1), R.id.take_name));
        click(withdraw, R.id.add_bank);
        // peek leaves the request queued, so next can still take the same intent and build the add
        // form from it.
        Intent request = shadowOf(withdraw).peekNextStartedActivityForResult().intent;
        AddBankActivity add = next(withdraw, AddBankActivity.class);
        // receiveResult hands the card form's result to the withdraw screen, as the system would
        // when the child returns.
        shadowOf(withdraw).receiveResult(request, Activity.RESULT_OK, fillCard(add, "张伟", "招商银行", "6225880011223344"));
        assertEquals("招商银行", text(row(loaded(withdraw, R.id.bank_lv, 2), 1), R.id.bank_name));
    }

    private ActivityController<FinanceCenterActivity> centre() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityController<FinanceCenterActivity> controller = Robolectric.buildActivity(FinanceCenterActivity.class);
        // A MainActivity is set as the parent before setup, and the controller is returned
        // unstarted, so each caller chooses the life cycle steps.
        shadowOf(controller.get()).setParent(main);
        return controller;
    }

    @Test
    public void theCentresBannerRotationStopsWhenTheCentreIsDestroyed() {
        login();
        // Counted before and after, as rotation threads from earlier tests may still run; only the
        // difference is checked.
        long before = rotations(FinanceCenterActivity.class);
        ActivityController<FinanceCenterActivity> controller = centre().setup();
        // Setting up the centre must start exactly one rotation thread.
        waitFor(() -> rotations(FinanceCenterActivity.class) == before + 1);
        controller.pause().stop().destroy();
        // After destroy the count must drop back, so the thread ends with the screen.
        waitFor(() -> rotations(FinanceCenterActivity.class) == before);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the next started intent off the queue, checks its target and builds that screen
        // from the same intent, so its extras reach the new screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Fills AddBankActivity (or EditBankActivity) with a bank picked from its list, and returns the card it hands back. */
    private static Intent fillCard(Activity form, String holder, String bank, String number) {
        type(form, R.id.holderName, holder);
        // Tapping the bank field opens a popup list of banks, found as the latest popup window.
        click(form, R.id.bankName);
        ListView banks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listview_popupwindow);
        // The bank list fills from a server answer, so it is awaited.
        waitFor(() -> banks.getCount() > 0);
        for (int i = 0; i < banks.getCount(); i++) {
            // Each item is compared with the wanted name; a name that is not in the list leads to
            // no click.
            if (bank.equals(banks.getItemAtPosition(i))) {
                banks.performItemClick(null, i, 0);
            }
        }
        type(form, R.id.bankNo, number);
        // The same phone for every card; bankCardsAreAddedEditedMadeDefaultAndDeleted reads it
        // back from the server.
        type(form, R.id.bankPhone, "13800000000");
        click(form, R.id.comfire);
        // A complete form finishes itself with RESULT_OK; its result intent is the card handed
        // back to the caller.
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        return shadowOf(form).getResultIntent();
    }

    @Test
    public void centreShowsMoneyConsultantAndBanksAndOpensEachEntry() {
        login();
        // Both maps are static and may keep entries from earlier tests; clearing them means the
        // wait below proves this centre filled them.
        AppConstant.bankMap.clear();
        AppConstant.bankMap1.clear();
        FinanceCenterActivity centre = centre().setup().get();
        // Waits for the balance and the bank names together; the checks show bankMap maps name to
        // id (招商银行 to 5) and bankMap1 maps id to name (1 to 中国工商银行).
        waitFor(() -> "10000.0".equals(((TextView) centre.findViewById(R.id.myMoney)).getText().toString())
                && "中国工商银行".equals(AppConstant.bankMap1.get("1")));
        assertEquals("5", AppConstant.bankMap.get("招商银行"));
        assertEquals("理财师顾问:王静", text(centre.getWindow().getDecorView(), R.id.consultantName));
        assertEquals("13900000001", text(centre.getWindow().getDecorView(), R.id.consultantPhone));
        assertEquals("wangjing@midelin.example", text(centre.getWindow().getDecorView(), R.id.consultantEmail));

        // entries and screens are parallel arrays: clicking entries[i] must start screens[i], and
        // each started intent is taken off the queue in turn.
        int[] entries = {R.id.possession, R.id.contract, R.id.appointment, R.id.form, R.id.account, R.id.collection,
                R.id.consultantRec, R.id.official, R.id.notice, R.id.personal_info, R.id.bank_manage};
        Class<?>[] screens = {MyPossessionActivity.class, MyContractActivity.class, MyAppointmentActivity.class,
                MyFormActivity.class, AccountActivity.class, MyCollectionActivity.class, ConsultantRecommendActivity.class,
                OfficialActivitiesActivity.class, NoticeActivity.class, PersonalInfoActivity.class, BankManageActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(centre, entries[i]);
            assertEquals(screens[i].getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        }

        click(centre, R.id.call_phone);
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("13900000001", text(call.getWindow().getDecorView(), R.id.dialog_phone));
        // Confirming the call dialog starts ACTION_CALL with a tel: URI for the consultant's
        // number and closes the dialog.
        clickDialog(R.id.dialog_call);
        Intent dial = shadowOf(centre).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
        assertFalse(call.isShowing());
    }

    @Test
    public void bankCardsAreAddedEditedMadeDefaultAndDeleted() throws Exception {
        login();
        FinanceCenterActivity centre = centre().setup().get();
        // Waits until the centre has filled the static bank table with the entry for id 5.
        waitFor(() -> AppConstant.bankMap1.containsKey("5"));
        click(centre, R.id.bank_manage);
        BankManageActivity manage = next(centre, BankManageActivity.class);
        ListView list = loaded(manage, R.id.bank_lv, 1);
        assertEquals("中国工商银行", text(row(list, 0), R.id.bank_name));
        assertEquals("张伟", text(row(list, 0), R.id.bank_holder));

        click(manage, R.id.add_bank);
        Intent request = shadowOf(manage).peekNextStartedActivityForResult().intent;
        AddBankActivity add = next(manage, AddBankActivity.class);
        // The parent updates its list from the result with no wait, so the count is 2 at once.
        shadowOf(manage).receiveResult(request, Activity.RESULT_OK, fillCard(add, "张伟", "招商银行", "6225880011223344"));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("招商银行", text(row(list, 1), R.id.bank_name));
        // data reads the server's card list directly, so the phone typed on the form was stored
        // with the second card.
        assertEquals("13800000000", data("/api/account/Bank").getJSONObject(1).getString("BankPhone"));

        clickItem(list, 1);
        clickDialog(R.id.edit);
        // The edit form is started for a result, like the add form.
        request = shadowOf(manage).peekNextStartedActivityForResult().intent;
        EditBankActivity edit = next(manage, EditBankActivity.class);
        // The bank name fills in asynchronously, so it is awaited before the prefilled number is
        // checked.
        waitFor(() -> "招商银行".equals(((TextView) edit.findViewById(R.id.bankName)).getText().toString()));
        assertEquals("6225880011223344", ((EditText) edit.findViewById(R.id.bankNo)).getText().toString());
        shadowOf(manage).receiveResult(request, Activity.RESULT_OK, fillCard(edit, "张伟", "中国银行", "6013820011223344"));
        assertEquals("中国银行", text(row(list, 1), R.id.bank_name));

        // Making row 1 the default moves that card to position 0, which is checked by its number.
        row(list, 1).findViewById(R.id.set_default).performClick();
        waitForToast("设置成功");
        assertEquals("6013820011223344", text(row(list, 0), R.id.bank_id));
        // Row 1 is now the original card, and it is the one deleted.
        clickItem(list, 1);
        clickDialog(R.id.delete);
        waitFor(() -> list.getAdapter().getCount() == 1);

        // A new screen reloads from the server, so the edited card must be the one stored as the
        // only card.
        BankManageActivity again = Robolectric.buildActivity(BankManageActivity.class).setup().get();
        ListView saved = loaded(again, R.id.bank_lv, 1);
        assertEquals("中国银行", text(row(saved, 0), R.id.bank_name));
        assertEquals("6013820011223344", text(row(saved, 0), R.id.bank_id));
    }

    @Test
    public void bankFormToastsEachEmptyFieldInOrder() {
        login();
        AddBankActivity add = Robolectric.buildActivity(AddBankActivity.class).setup().get();
        // The bank table must be loaded before the form can accept a bank.
        waitFor(() -> AppConstant.bankMap.containsKey("招商银行"));
        String[] toasts = {"收款姓名不能为空", "收款银行不能为空", "银行账号不能为空", "绑定电话不能为空"};
        // One press per field: each press must toast the first empty field, then the test fills
        // that field so the next press moves on. The phone is never filled, so the last press
        // still refuses and the form stays open.
        for (String toast : toasts) {
            click(add, R.id.comfire);
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
            if (toast.startsWith("收款姓名")) type(add, R.id.holderName, "张伟");
            // The bank field is set as plain text, and the form takes that text as the bank.
            if (toast.startsWith("收款银行")) ((TextView) add.findViewById(R.id.bankName)).setText("招商银行");
            if (toast.startsWith("银行账号")) type(add, R.id.bankNo, "6225880011223344");
        }
        assertFalse(add.isFinishing());

        // the edit form's reset puts the placeholder back in the bank field
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditBankActivity.class).putExtra("BFID", "1")
                .putExtra("holderName", "张伟").putExtra("bankId", "1").putExtra("bankNo", "6222020200112233445");
        // The BFID, holderName, bankId and bankNo extras fill the edit form; bankId 1 shows as
        // 中国工商银行 once the bank table loads.
        EditBankActivity edit = Robolectric.buildActivity(EditBankActivity.class, intent).setup().get();
        waitFor(() -> "中国工商银行".equals(text(edit.getWindow().getDecorView(), R.id.bankName)));
        // cancel resets the form, so every field except the bank is typed again.
        click(edit, R.id.cancel);
        type(edit, R.id.holderName, "张伟");
        type(edit, R.id.bankNo, "6222020200112233445");
        type(edit, R.id.bankPhone, PHONE);
        click(edit, R.id.comfire);
        // Only the bank is left unset, and the placeholder counts as empty.
        assertEquals("收款银行不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    /** The withdrawal screen as the account screen's withdraw button opens it, its cards loaded. */
    private WithdrawCashActivity withdrawScreen() {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The first fragment of the account screen holds the withdrawal records and the withdraw
        // button.
        View records = account.getFragmentManager().getFragments().get(0).getView();
        // The balance is awaited before tapping withdraw.
        waitFor(() -> text(records, R.id.availMoney).contains("10000"));
        records.findViewById(R.id.withdraw).performClick();
        WithdrawCashActivity withdraw = next(account, WithdrawCashActivity.class);
        loaded(withdraw, R.id.bank_lv, 1);
        return withdraw;
    }

    /**
     * Types the amount, presses confirm, types the trade password into the dialog that opens, then
     * confirms the dialog.
     */
    private static void withdraw(WithdrawCashActivity screen, String amount, String password) {
        type(screen, R.id.editMoney, amount);
        click(screen, R.id.comfire);
        typeDialog(R.id.no_edit, password);
        clickDialog(R.id.comfire);
    }

    @Test
    public void withdrawalGoesToTheChosenCardAndFundsShowIt() {
        login();
        WithdrawCashActivity screen = withdrawScreen();
        assertEquals("10000.0", text(screen.getWindow().getDecorView(), R.id.availableMoney));
        ListView cards = screen.findViewById(R.id.bank_lv);
        // The only card is the default one, so its button is disabled.
        assertFalse(row(cards, 0).findViewById(R.id.set_default).isEnabled());

        click(screen, R.id.add_bank);
        Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
        AddBankActivity add = next(screen, AddBankActivity.class);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, fillCard(add, "张伟", "招商银行", "6225880011223344"));
        // The result updates the list at once, with no wait.
        assertEquals(2, cards.getAdapter().getCount());
        row(cards, 1).findViewById(R.id.set_default).performClick();
        assertEquals("招商银行", text(row(cards, 0), R.id.bank_name));

        withdraw(screen, "1000", TRADE_PASSWORD);
        waitForToast("提现成功");

        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        View records = account.getFragmentManager().getFragments().get(0).getView();
        ListView list = records.findViewById(R.id.account_lv);
        waitFor(() -> list.getAdapter() != null);
        // 9000.0 is the 10000.0 balance minus the 1000 withdrawn.
        assertEquals("可提现金额  9000.0（元）", text(records, R.id.availMoney));
        // 3 records: the 2 the server starts with, and the new one at the top.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("1000.0", text(row(list, 0), R.id.withdrawlMoney));
        assertEquals("招商银行", text(row(list, 0), R.id.bankName));
        assertEquals("6225880011223344", text(row(list, 0), R.id.bankNo));
        assertEquals("审核中", text(row(list, 0), R.id.status));
    }

    @Test
    public void withdrawalNeedsAmountAndPasswordAndShowsTheServersRefusals() {
        login();
        WithdrawCashActivity screen = withdrawScreen();
        // With no amount, only a toast appears, and it is read at once.
        click(screen, R.id.comfire);
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        withdraw(screen, "1000", "");
        // An empty password is refused on the device, and the password dialog stays open.
        assertEquals("请输入交易密码", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        withdraw(screen, "1000", "111111");
        // A wrong password reaches the server, so its refusal arrives as a later toast.
        waitForToast("交易密码错误");
        // 10000.01 is one cent more than the 10000.0 available.
        withdraw(screen, "10000.01", TRADE_PASSWORD);
        waitForToast("余额不足");
    }

    /** The lists of an AbSlidingTabView screen's two pages, once both have loaded; checks that tapping a tab shows its page. */
    private static ListView[] pages(Activity screen, int tabs, int list) {
        // Only the first two pages are read. Starting on tab 0, tapping tab 1 and then tab 0 must
        // change the pager's current item each time; scroll offsets are not checked here.
        List<Fragment> pages = screen.getFragmentManager().getFragments();
        ListView[] lists = {pages.get(0).getView().findViewById(list), pages.get(1).getView().findViewById(list)};
        waitFor(() -> lists[0].getAdapter() != null && lists[1].getAdapter() != null);
        AbSlidingTabView view = screen.findViewById(tabs);
        ViewGroup strip = (ViewGroup) view.getChildAt(0);
        assertEquals(0, view.getViewPager().getCurrentItem());
        strip.getChildAt(1).performClick();
        assertEquals(1, view.getViewPager().getCurrentItem());
        strip.getChildAt(0).performClick();
        assertEquals(0, view.getViewPager().getCurrentItem());
        return lists;
    }

    @Test
    public void accountTabsShowWithdrawalsAndCommissions() {
        login();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ListView[] lists = pages(account, R.id.mAbSlidingTabView5, R.id.account_lv);
        // The withdrawals page lists 2 records, the first one already paid out.
        assertEquals(2, lists[0].getAdapter().getCount());
        View withdrawal = row(lists[0], 0);
        assertEquals("中国工商银行", text(withdrawal, R.id.bankName));
        assertEquals("2000.0", text(withdrawal, R.id.withdrawlMoney));
        assertEquals("2015-03-20", text(withdrawal, R.id.withdrawlTime));
        assertEquals("已到账", text(withdrawal, R.id.status));
        assertEquals("6222020200112233445", text(withdrawal, R.id.bankNo));
        // The commissions page lists 2 records, the first for the trust product.
        assertEquals(2, lists[1].getAdapter().getCount());
        View commission = row(lists[1], 0);
        assertEquals("中融-嘉润28号集合资金信托计划", text(commission, R.id.goodsName));
        assertEquals("12000.0", text(commission, R.id.commisionMoney));
        assertEquals("2015-03-18", text(commission, R.id.getTime));
    }

    @Test
    public void favouritesOpenTheirDetailAndAreRemoved() {
        login();
        MyCollectionActivity screen = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        ListView list = loaded(screen, R.id.collection_lv, 1);
        // The nothing view is hidden while the list has a row.
        assertEquals(View.GONE, screen.findViewById(R.id.nothing).getVisibility());
        assertEquals("华润信托-恒泰1号集合资金信托计划", text(row(list, 0), R.id.productName));

        // The favourite's dialog opens ProductDetailActivity with the Goods as a serializable
        // extra, here goods id 2.
        clickItem(list, 0);
        clickDialog(R.id.detail);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, ((Goods) detail.getSerializableExtra("goods")).getGoods_ID());

        clickItem(list, 0);
        clickDialog(R.id.delete);
        // The delete removes the row from the list shown, and the new screen below proves it was
        // removed on the server too.
        waitFor(() -> list.getAdapter().getCount() == 0);
        MyCollectionActivity again = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        loaded(again, R.id.collection_lv, 0);
        // With no favourites left, the nothing view is shown.
        assertEquals(View.VISIBLE, again.findViewById(R.id.nothing).getVisibility());
    }

    @Test
    public void holdingsInProgressAndEndedOpenTheirBuyers() {
        login();
        MyPossessionActivity screen = Robolectric.buildActivity(MyPossessionActivity.class).setup().get();
        ListView[] lists = pages(screen, R.id.mAbSlidingTabView1, R.id.possess_lv);
        assertEquals(2, lists[0].getAdapter().getCount());
        assertEquals("中融-嘉润28号集合资金信托计划", text(row(lists[0], 0), R.id.productName));
        // The buyer count is written as text into the row: 2 buyers for this holding.
        assertEquals("2位顾客购买", text(row(lists[0], 0), R.id.howmany));
        assertEquals("项目正在进行中", text(row(lists[0], 0), R.id.projectStatus));
        assertEquals(1, lists[1].getAdapter().getCount());
        assertEquals("中信债权投资基金1号", text(row(lists[1], 0), R.id.productName));
        assertEquals("1位顾客购买", text(row(lists[1], 0), R.id.howmany));
        assertEquals("项目已结束", text(row(lists[1], 0), R.id.projectStatus));

        // Clicking a holding starts PossessDetailActivity, and next builds it from that intent.
        clickItem(lists[0], 0);
        PossessDetailActivity buyers = next(screen, PossessDetailActivity.class);
        ListView list = buyers.findViewById(R.id.possesser_lv);
        // The buyers are read right after setup, with no wait.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("李明", text(row(list, 0), R.id.buyerName));
        assertEquals("1000000.0", text(row(list, 0), R.id.buyOfMoney));
        assertEquals("2015-03-10", text(row(list, 0), R.id.buyTime));
        assertEquals("赵磊", text(row(list, 1), R.id.buyerName));
    }
}
