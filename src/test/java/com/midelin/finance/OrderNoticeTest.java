/*
 * Drives the order, notice and demand screens under Robolectric and checks each one both by what
 * it shows and by what the inherited server recorded. An order is filled in on the upload form,
 * which takes six pictures from the gallery or the camera and passes each through the crop screen
 * before it is uploaded. The tests then read the order back from the review tab and compare the
 * bytes the server stored with the cropped files. Picture tests must mark external storage as
 * mounted and register the MediaStore provider before the form asks for a picture.
 */
package com.midelin.finance;

import static com.midelin.finance.AppointmentContractTest.answered;
import static com.midelin.finance.AppointmentContractTest.list;
import static com.midelin.finance.AppointmentContractTest.nothing;
import static com.midelin.finance.AppointmentContractTest.opens;
import static com.midelin.finance.AppointmentContractTest.pages;
import static com.midelin.finance.AppointmentContractTest.pick;
import static com.midelin.finance.AppointmentContractTest.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.midelin.finance.activity.CropImageActivity;
import com.midelin.finance.activity.MyFormActivity;
import com.midelin.finance.activity.NoticeActivity;
import com.midelin.finance.activity.NoticeDetailActivity;
import com.midelin.finance.activity.OfficialActivitiesActivity;
import com.midelin.finance.activity.UploadDataActivity;
import com.midelin.finance.entity.OrderInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** Orders and the upload of their pictures, notices, the demand form. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderNoticeTest extends BackendTest {
    /**
     * BOXES and PICTURES are parallel arrays indexed by photo type minus one. BOXES[i] is the view
     * tapped to add a picture, and PICTURES[i] is the ImageView that shows it. The server files
     * that picture under type i + 1, so reordering either array breaks the byte comparison in the
     * upload test.
     */
    static final int[] BOXES = {R.id.addIDcard, R.id.addIDcardOther, R.id.addBankCard, R.id.addBankCardOtehr, R.id.addContract, R.id.addContractOther};
    static final int[] PICTURES = {R.id.IDcard, R.id.IDcardOther, R.id.bankCard, R.id.bankCardOther, R.id.contract, R.id.contractOther};

    /**
     * The pages come back in tab order: index 0 is under review, 1 is passed and 2 is failed. The
     * tests pick tabs by these indexes.
     */
    static List<Fragment> orders() {
        return pages(MyFormActivity.class, R.id.mAbSlidingTabView4, R.id.form_lv, "审核中", "已完成", "未通过");
    }

    /**
     * DatePickerDialog.updateDate takes a zero-based month. For example, pickDate(form, 2015, 3,
     * 7) sets 7 April 2015, which the form shows as 2015年04月07日. Waiting for the dialog to close
     * makes sure the form has taken the date before the next step.
     */
    static void pickDate(Activity form, int year, int month, int day) {
        click(form, R.id.date);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
    }

    /** Writes a 40x30 JPEG of one colour, as a phone's gallery or camera would keep it. */
    static void photo(File file, int colour) throws Exception {
        // The picture is 40 wide and 30 high on purpose. After a left rotation in the crop screen,
        // the width becomes 30, which is how the upload test detects that the rotation was
        // applied.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** MediaStore as the gallery's answer is read: the picture's file in the _data column. */
    static void gallery(File picture) {
        // Every query, whatever its URI, returns one row naming the same file. For that reason the
        // upload test rewrites the file with a new colour before each pick, so that each photo
        // type ends up with different bytes. Insert, delete and update change nothing.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                cursor.addRow(new Object[]{picture.getAbsolutePath()});
                return cursor;
            }

            public String getType(Uri uri) {
                return "image/jpeg";
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    @Test
    public void ordersShowUnderReviewPassedAndFailedInThreeTabs() {
        login();
        List<Fragment> pages = orders();
        // With no order under review, the list is empty and the empty-state view is visible.
        assertEquals(0, list(pages.get(0), R.id.form_lv).getAdapter().getCount());
        assertEquals(View.VISIBLE, nothing(pages.get(0)));
        ListView passed = list(pages.get(1), R.id.form_lv);
        assertEquals("中融-嘉润28号集合资金信托计划", row(passed, 0, R.id.goodsName));
        assertEquals("2015-03-10", row(passed, 0, R.id.time));
        assertEquals("已通过", row(passed, 0, R.id.status));
        ListView failed = list(pages.get(2), R.id.form_lv);
        assertEquals("中信债权投资基金1号", row(failed, 0, R.id.goodsName));
        assertEquals("2015-03-12", row(failed, 0, R.id.time));
        assertEquals("未通过", row(failed, 0, R.id.status));

        // Tapping enroll on the failed tab must open the upload form and finish the orders screen.
        pages.get(2).getView().findViewById(R.id.enroll).performClick();
        opens(pages.get(2).getActivity(), UploadDataActivity.class);
        assertTrue(pages.get(2).getActivity().isFinishing());
    }

    @Test
    public void anOrderWithItsSixPicturesFromGalleryAndCameraFilesForReview() throws Exception {
        // Storage is set as mounted before the form is built, so the form sees a storage card when
        // it starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        login();
        UploadDataActivity form = Robolectric.buildActivity(UploadDataActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(form);
        answered("UploadDataActivity", 1);
        pick(form, "中信", "中信债权投资基金1号");
        type(form, R.id.moneySum, "500000");
        pickDate(form, 2015, 3, 7);
        assertEquals("2015年04月07日", ((TextView) form.findViewById(R.id.date)).getText().toString());
        type(form, R.id.name, "王芳");
        type(form, R.id.IDcardNo, "440103198505052345");
        type(form, R.id.other, "第二次报单");

        File galleryPicture = new File(form.getFilesDir(), "gallery.jpg");
        gallery(galleryPicture);
        // The array has seven slots so that sent[type] matches photo types 1 to 6. Slot 0 is never
        // used.
        byte[][] sent = new byte[7][];
        for (int type = 1; type <= 6; type++) {
            click(form, BOXES[type - 1]);
            if (type < 6) {
                // The colour rgb(40 * type, 0, 0) runs from (40, 0, 0) for type 1 up to (200, 0,
                // 0) for type 5. This keeps the five gallery uploads distinct.
                photo(galleryPicture, Color.rgb(40 * type, 0, 0));
                ShadowDialog.getLatestDialog().findViewById(R.id.openphoto).performClick();
                Intent pickIntent = shadow.getNextStartedActivityForResult().intent;
                assertEquals(Intent.ACTION_GET_CONTENT, pickIntent.getAction());
                // The answer is a content URI under the images collection. It resolves to
                // galleryPicture only through the provider registered above.
                shadow.receiveResult(pickIntent, Activity.RESULT_OK,
                        new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + type)));
            } else {
                ShadowDialog.getLatestDialog().findViewById(R.id.opencamera).performClick();
                Intent camera = shadow.getNextStartedActivityForResult().intent;
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
                // Like a camera app, the test writes the shot to the URI the form put in
                // EXTRA_OUTPUT and returns no data, so the form must find the picture by that
                // path.
                photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.BLUE);
                shadow.receiveResult(camera, Activity.RESULT_OK, null);
            }
            Intent cropIntent = shadow.getNextStartedActivityForResult().intent;
            // The crop screen is built from the exact intent the form started, so it receives the
            // source picture the form chose.
            CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
            if (type == 1) {
                click(crop, R.id.rotateLeft);
            }
            click(crop, R.id.okBtn);
            // The cropped file is read before its result reaches the form. Its bytes are what the
            // server must later hold for this photo type.
            String cropped = shadowOf(crop).getResultIntent().getStringExtra("PATH");
            sent[type] = Files.readAllBytes(new File(cropped).toPath());
            if (type == 1) {
                // This checks the worked case for type 1: the 40x30 picture rotated left is 30
                // wide.
                assertEquals(30, BitmapFactory.decodeFile(cropped).getWidth());
            }
            // Passing on the crop screen's own result code and intent is what makes the form show
            // the picture and upload it.
            shadow.receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
            ImageView shown = form.findViewById(PICTURES[type - 1]);
            // The picture appears asynchronously. The loop waits for a decoded bitmap before it
            // reads the toast.
            waitFor(() -> shown.getDrawable() != null && ((BitmapDrawable) shown.getDrawable()).getBitmap() != null);
            assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        }
        click(form, R.id.comfire);
        waitForToast("添加成功");
        opens(form, MyFormActivity.class);
        assertTrue(form.isFinishing());

        // The review tab is reloaded from the server. It must now list exactly the new order,
        // under review.
        ListView review = list(orders().get(0), R.id.form_lv);
        assertEquals(1, review.getAdapter().getCount());
        assertEquals("中信债权投资基金1号", row(review, 0, R.id.goodsName));
        assertEquals("审核中", row(review, 0, R.id.status));
        int orderId = ((OrderInfo) review.getAdapter().getItem(0)).getOrderId();
        for (int type = 1; type <= 6; type++) {
            // The server must hold each picture byte for byte as the crop screen wrote it,
            // including the rotated type 1.
            assertArrayEquals(sent[type], server.image(orderId, type));
        }
    }

    @Test
    public void aPhotoTakenWhileTheFormIsRecreatedIsStillUploadedForThePickedProduct() throws Exception {
        // The camera is opened in one activity instance and its result lands in a recreated one.
        // The test then checks that the camera file and the picked product survive the recreation.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        login();
        ActivityController<UploadDataActivity> controller = Robolectric.buildActivity(UploadDataActivity.class).setup();
        answered("UploadDataActivity", 1);
        pick(controller.get(), "中信", "中信债权投资基金1号");
        click(controller.get(), BOXES[5]);
        ShadowDialog.getLatestDialog().findViewById(R.id.opencamera).performClick();
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.BLUE);

        UploadDataActivity form = controller.recreate().get();
        // The camera result is delivered straight to the new instance with the request code 3023
        // that it handles.
        shadowOf(form).callOnActivityResult(3023, Activity.RESULT_OK, null);
        Intent cropIntent = shadowOf(form).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        click(crop, R.id.okBtn);
        shadowOf(form).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        waitForToast("上传成功");
        click(form, R.id.comfire);
        // This is the check that comes after the product check, as the next test shows. Seeing it
        // proves that the product picked before the recreation is still set.
        assertEquals("请填写打款金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderAsksForAProductFirstThenEachFieldInTurnAndAllSixPictures() {
        login();
        UploadDataActivity form = Robolectric.buildActivity(UploadDataActivity.class).setup().get();
        answered("UploadDataActivity", 1);
        // Before a product is picked, tapping a picture box is refused.
        click(form, R.id.addIDcard);
        waitForToast("请先选择产品");
        click(form, R.id.comfire);
        waitForToast("请选择产品");
        pick(form, "信托", "中融-嘉润28号集合资金信托计划", "华润信托-恒泰1号集合资金信托计划");
        pick(form, "华夏", "华夏证券精选1号");
        // The submit button checks the fields one at a time, in this order: product, amount, date,
        // real name, ID number, remark, and then the pictures. Each step fills in one field so
        // that the next message appears.
        click(form, R.id.comfire);
        waitForToast("请填写打款金额");
        type(form, R.id.moneySum, "100000");
        click(form, R.id.comfire);
        waitForToast("请填写打款日期");
        pickDate(form, 2015, 3, 7);
        click(form, R.id.comfire);
        waitForToast("请填写真实姓名");
        type(form, R.id.name, "王芳");
        click(form, R.id.comfire);
        waitForToast("请填写身份证号");
        type(form, R.id.IDcardNo, "440103198505052345");
        // an empty remark becomes "无" on the first tap; the next tap goes on
        click(form, R.id.comfire);
        assertEquals("无", ((TextView) form.findViewById(R.id.other)).getText().toString());
        click(form, R.id.comfire);
        waitForToast("上传图片不全");

        // a picked file that the gallery does not name in _data
        click(form, R.id.addIDcard);
        ShadowDialog.getLatestDialog().findViewById(R.id.openphoto).performClick();
        Intent pickIntent = shadowOf(form).getNextStartedActivityForResult().intent;
        // No MediaStore provider is registered in this test, and the answer is a plain file URI
        // for a file that does not exist.
        shadowOf(form).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(form.getFilesDir(), "x.jpg"))));
        waitForToast("未在存储卡中找到这个文件");
    }

    @Test
    public void noticesListTheServersArticlesAndOpenOne() {
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        ListView list = notices.findViewById(R.id.notice_lv);
        // The list is filled after the server answers. Its adapter is missing until then.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("关于清明节假期客服时间调整的公告", row(list, 0, R.id.articleTitle));
        assertEquals("公告", row(list, 0, R.id.articleType));
        assertEquals("2015-03-30", row(list, 0, R.id.articleTime));
        assertEquals("活动", row(list, 1, R.id.articleType));
        assertEquals("新闻", row(list, 2, R.id.articleType));

        // Clicking position 1 should open the second article, whose type is 活动.
        list.performItemClick(null, 1, 0);
        Intent open = shadowOf(notices).getNextStartedActivity();
        // The detail screen is built from the intent the list started, so the article it shows
        // depends only on that intent's contents.
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, open).setup().get();
        assertEquals("春季预约有礼活动", ((TextView) detail.findViewById(R.id.articleTitle)).getText().toString());
        assertEquals("活动期间通过金融岛预约任一信托产品并成功报单，即可获得额外0.2%返佣。",
                ((TextView) detail.findViewById(R.id.articleContent)).getText().toString());
    }

    @Test
    public void theDemandFormFilesNamePhoneAndRemark() {
        OfficialActivitiesActivity form = Robolectric.buildActivity(OfficialActivitiesActivity.class).setup().get();
        type(form, R.id.contactName, "陈先生");
        type(form, R.id.contactPhone, "13912345678");
        type(form, R.id.other, "想了解股权基金");
        click(form, R.id.comfirm);
        waitForToast("提交成功");
        assertTrue(form.isFinishing());
        // The form's fields must reach the server as the keys nickname, phone and remark. get(0)
        // is the only demand filed in this test.
        Map<String, Object> demand = server.demands().get(0);
        assertEquals("陈先生", demand.get("nickname"));
        assertEquals("13912345678", demand.get("phone"));
        assertEquals("想了解股权基金", demand.get("remark"));
    }

    @Test
    public void theDemandFormAsksForEachFieldAndAMobileNumber() {
        OfficialActivitiesActivity form = Robolectric.buildActivity(OfficialActivitiesActivity.class).setup().get();
        click(form, R.id.comfirm);
        waitForToast("请输入联系人姓名");
        type(form, R.id.contactName, "陈先生");
        click(form, R.id.comfirm);
        waitForToast("请输入联系人电话");
        // This number has ten digits and does not start with 1, so the form rejects its format.
        type(form, R.id.contactPhone, "2391234567");
        click(form, R.id.comfirm);
        waitForToast("联系人电话格式不正确");
        type(form, R.id.contactPhone, "13912345678");
        click(form, R.id.comfirm);
        waitForToast("请输入备注");
        // None of the refused submissions may leave a demand on the server.
        assertTrue(server.demands().isEmpty());
    }
}
