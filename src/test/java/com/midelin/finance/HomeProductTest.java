/*
 * Drives the home tab, product centre, product detail, banner screens and consultant
 * recommendations under Robolectric against the BackendTest server, asserting the rows, texts and
 * started intents each screen produces. Tab screens are built with a MainActivity parent through
 * tab(), and lists are read only once loadedList sees the expected row count. A clicked row is
 * turned into the next started Intent, which open() checks before launching the target. Several
 * tests call login() part way through, so assertions before and after it show how the same screen
 * changes for a logged-in user.
 */
package com.midelin.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.midelin.finance.activity.BannerDetailActivity;
import com.midelin.finance.activity.BannerLinkActivity;
import com.midelin.finance.activity.ConsultantRecommendActivity;
import com.midelin.finance.activity.EditContractActivity1;
import com.midelin.finance.activity.MainActivity;
import com.midelin.finance.activity.ProductCenterActivity;
import com.midelin.finance.activity.ProductDetailActivity;
import com.midelin.finance.activity.RecommenedActivity;
import com.midelin.finance.adapter.GoodsAdapter;
import com.midelin.finance.adapter.RecommendAdapter;
import com.midelin.finance.entity.CollectionInfo;
import com.midelin.finance.entity.Goods;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home tab, its banners and category tiles, the product centre, product detail and the consultant's recommendations. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeProductTest extends BackendTest {

    /**
     * Sets main as parent on the not yet created activity, so getParent() already returns main
     * during the lifecycle calls that setup() makes. Setting it after setup() would leave those
     * calls without a parent.
     */
    private static <T extends Activity> T tab(Class<T> type, MainActivity main) {
        ActivityController<T> controller = Robolectric.buildActivity(type);
        shadowOf(controller.get()).setParent(main);
        return controller.setup().get();
    }

    /**
     * Fails at once if the Intent names another activity, because buildActivity(type, intent)
     * would launch type whatever component the app chose. The Intent must be explicit, or
     * getComponent() returns null.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Reads a TextView's text by id on a screen; the cast throws ClassCastException if the id
     * belongs to another kind of view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Same lookup on a row view returned by an adapter's getView, which belongs to no activity.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the list only when its adapter exists and holds exactly rows items, so callers never
     * read an adapter that has not been filled yet.
     */
    private static ListView loadedList(Activity activity, int id, int rows) {
        ListView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    /**
     * Collects product names in adapter order; every item must be a Goods, or the cast fails.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Goods) list.getAdapter().getItem(i)).getGoods_Name());
        }
        return names;
    }

    /**
     * A null view and id 0 reach the list's item click listener with only the position. The Intent
     * that listener started is then taken from the shadow's queue, and it is null if nothing was
     * started.
     */
    private static Intent clickRow(Activity activity, ListView list, int position) {
        list.performItemClick(null, position, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Picks the update prompt out of every dialog Robolectric recorded as shown, recognising it by
     * its btn1 view and skipping dialogs already dismissed; returns null when none is up.
     */
    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.btn1) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void homeListsTheRecommendedProductsAndARowOpensItsDetail() {
        RecommenedActivity home = tab(RecommenedActivity.class, Robolectric.buildActivity(MainActivity.class).setup().get());
        ListView list = loadedList(home, R.id.recommend_lv, 4);
        assertEquals(Arrays.asList("中融-嘉润28号集合资金信托计划", "华润信托-恒泰1号集合资金信托计划", "鼎晖股权投资基金二期",
                "华夏证券精选1号"), names(list));
        // A null convertView makes the adapter inflate a fresh row, so the logged-out return-rate
        // text is checked on a new view.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("中融-嘉润28号集合资金信托计划", text(row, R.id.productName));
        assertEquals("登录可见", text(row, R.id.returnRate));

        // Position 2 is the third product listed, whose Goods_ID is 4, so list positions and
        // server ids differ.
        Intent intent = clickRow(home, list, 2);
        assertEquals(4, ((Goods) intent.getSerializableExtra("goods")).getGoods_ID());
        ProductDetailActivity detail = open(ProductDetailActivity.class, intent);
        assertEquals("鼎晖股权投资基金二期", text(detail, R.id.product_what));
        assertEquals("产品类别：股权基金", text(detail, R.id.product_category));
        assertEquals("产品期限：5年", text(detail, R.id.product_term));
        assertEquals("预期收益：浮动收益", text(detail, R.id.product_account));
        assertEquals("起购金额：300万", text(detail, R.id.product_starting));
        assertEquals("发行日期：2015-04-01", text(detail, R.id.product_releaseDate));
        assertEquals("投资医疗健康领域成长期企业，上市退出", text(detail, R.id.product_feature));
        assertTrue(text(detail, R.id.product_info).startsWith("存续期5年"));
    }

    @Test
    public void bannersShowTheServersPicturesAndOpenByTheirLinkType() {
        RecommenedActivity home = tab(RecommenedActivity.class, Robolectric.buildActivity(MainActivity.class).setup().get());
        ViewGroup dots = home.findViewById(R.id.viewGroup);
        // The dot indicator reaches three children once all three banners have arrived.
        waitFor(() -> dots.getChildCount() == 3);
        // The pager is the first child placed in view_pager_content.
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.view_pager_content)).getChildAt(0);
        // With item 1 current, pages 0 and 2 fall within the pager's default offscreen limit of
        // one. Measuring at 480 by 170 then makes it populate all three, which the child count
        // confirms.
        pager.setCurrentItem(1, false);
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(170, View.MeasureSpec.EXACTLY));
        assertEquals(3, pager.getChildCount());
        List<ImageView> banners = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            banners.add((ImageView) pager.getChildAt(i));
        }
        // Banner pictures load separately, so every page must hold a bitmap before colours are
        // sampled.
        waitFor(() -> banners.stream().allMatch(b -> b.getDrawable() instanceof BitmapDrawable));

        // Banners are told apart by the colour at pixel (10, 10), not by child index, so the
        // checks hold in whatever order the pager keeps its pages.
        for (ImageView banner : banners) {
            int colour = ((BitmapDrawable) banner.getDrawable()).getBitmap().getPixel(10, 10);
            banner.performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            // The product banner passes only a goodsId string, so the detail texts are waited for
            // instead of being read at once.
            if (colour == Color.parseColor("#2F6FB0")) {
                assertEquals("1", intent.getStringExtra("goodsId"));
                ProductDetailActivity detail = open(ProductDetailActivity.class, intent);
                waitFor(() -> text(detail, R.id.product_what).equals("中融-嘉润28号集合资金信托计划"));
                assertEquals("产品期限：24个月", text(detail, R.id.product_term));
                assertEquals("预期收益：9.5%", text(detail, R.id.product_account));
            } else if (colour == Color.parseColor("#D9822B")) {
                assertEquals("2", intent.getStringExtra("linkId"));
                BannerDetailActivity article = open(BannerDetailActivity.class, intent);
                waitFor(() -> text(article, R.id.articleTitle).equals("春季预约有礼活动"));
                assertEquals("活动", text(article, R.id.articleType));
                assertEquals("2015-03-20", text(article, R.id.articleTime));
                assertTrue(text(article, R.id.articleContent).startsWith("活动期间通过金融岛预约"));
            } else {
                // Any other banner must carry the third colour and opens a web page; the URL comes
                // from the WebView shadow's record of the last load.
                assertEquals(Color.parseColor("#1E8449"), colour);
                BannerLinkActivity link = open(BannerLinkActivity.class, intent);
                assertEquals("https://www.midelin.example/activity/spring.html",
                        shadowOf((WebView) link.findViewById(R.id.webView)).getLastLoadedUrl());
            }
        }
    }

    @Test
    public void theBannerRotationStopsWhenTheHomeScreenIsDestroyed() {
        // The count is compared with its value before the screen exists, so the test needs only
        // that setup adds one rotation and destroy takes it away again.
        long before = rotations(RecommenedActivity.class);
        ActivityController<RecommenedActivity> controller = Robolectric.buildActivity(RecommenedActivity.class);
        shadowOf(controller.get()).setParent(Robolectric.buildActivity(MainActivity.class).setup().get());
        controller.setup();
        waitFor(() -> rotations(RecommenedActivity.class) == before + 1);
        // Destroy comes after pause and stop, in lifecycle order, and the count must drop back to
        // its earlier value.
        controller.pause().stop().destroy();
        waitFor(() -> rotations(RecommenedActivity.class) == before);
    }

    @Test
    public void theVersionCheckOffersTheUpdateOnlyWhenTheServerHasANewerOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecommenedActivity home = tab(RecommenedActivity.class, main);
        // The list and the three dots must be loaded, then a 300 ms sleep and an idle main looper
        // give the version check time to post a dialog. Without this, the null below could just
        // mean the check had not answered yet.
        loadedList(home, R.id.recommend_lv, 4);
        waitFor(() -> ((ViewGroup) home.findViewById(R.id.viewGroup)).getChildCount() == 3);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(updateDialog());

        // With a newer version on the server, a second home tab on the same main runs the check
        // again, and this time the prompt appears.
        server.setNewestVersion("1.1");
        tab(RecommenedActivity.class, main);
        waitFor(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        assertEquals("立即更新", ((TextView) dialog.findViewById(R.id.btn1)).getText().toString());
        // btn2 closes the prompt without updating.
        dialog.findViewById(R.id.btn2).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void categoryTilesSwitchToTheProductTabAndFilterTheProductCentre() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProductCenterActivity centre = tab(ProductCenterActivity.class, main);
        // The centre is built and loaded first, so its list can be watched while the home tiles
        // drive it.
        ListView products = loadedList(centre, R.id.product_lv, 7);
        RecommenedActivity home = tab(RecommenedActivity.class, main);
        // Parallel arrays: the tile at index i filters to categories[i], which holds counts[i]
        // products; only the first category has two.
        int[] tiles = {R.id.xintuo, R.id.ziguan, R.id.guquan, R.id.zhaiquan, R.id.chuangxin, R.id.zhengquan};
        String[] categories = {"集合信托", "集合资管", "股权基金", "债权基金", "创新基金", "证券基金"};
        int[] counts = {2, 1, 1, 1, 1, 1};
        for (int i = 0; i < tiles.length; i++) {
            // Going back to tab 0 before each tile lets the tab-1 assertion prove that this tile
            // did the switch.
            MainActivity.mTabHost.setCurrentTab(0);
            click(home, tiles[i]);
            // Copied into effectively final locals so the lambda can capture them.
            String category = categories[i];
            int count = counts[i];
            // The first item's category is checked along with the count, since five tiles share a
            // count of 1 and the previous filter would already meet the count alone.
            waitFor(() -> products.getAdapter().getCount() == count
                    && category.equals(((Goods) products.getAdapter().getItem(0)).getGoods_Category().getCategory_Name()));
            assertEquals(1, MainActivity.mTabHost.getCurrentTab());
            for (int j = 0; j < count; j++) {
                assertEquals(category, ((Goods) products.getAdapter().getItem(j)).getGoods_Category().getCategory_Name());
            }
        }
    }

    @Test
    public void theProductCentreListsEveryProductAndARowOpensItsDetail() {
        ProductCenterActivity centre = tab(ProductCenterActivity.class, Robolectric.buildActivity(MainActivity.class).setup().get());
        ListView list = loadedList(centre, R.id.product_lv, 7);
        assertEquals("中融-嘉润28号集合资金信托计划", names(list).get(0));
        assertEquals("华夏证券精选1号", names(list).get(6));
        // Row 4 is checked through to detail, so the mapping holds past the home list's subset as
        // well.
        ProductDetailActivity detail = open(ProductDetailActivity.class, clickRow(centre, list, 4));
        assertEquals("中信债权投资基金1号", text(detail, R.id.product_what));
        assertEquals("产品期限：12个月", text(detail, R.id.product_term));
    }

    @Test
    public void addCollectionAddsTheProductToTheFavouritesAndApplyNowOpensTheContractForm() throws Exception {
        ProductCenterActivity centre = tab(ProductCenterActivity.class, Robolectric.buildActivity(MainActivity.class).setup().get());
        // The same intent is opened twice, logged out and then logged in, so both detail screens
        // show product 3.
        Intent intent = clickRow(centre, loadedList(centre, R.id.product_lv, 7), 2);
        // Logged out, adding a favourite only asks the user to log in.
        click(open(ProductDetailActivity.class, intent), R.id.addCollection);
        waitForToast("请先登录");

        login();
        ProductDetailActivity detail = open(ProductDetailActivity.class, intent);
        click(detail, R.id.addCollection);
        waitForToast("收藏成功");
        // Reading the server's favourites proves the add reached the backend, beyond the toast.
        assertTrue(favourites().contains(3));
        // A second add of the same product is reported as already collected.
        click(detail, R.id.addCollection);
        waitForToast("已收藏");

        click(detail, R.id.apply_now);
        Intent apply = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditContractActivity1.class.getName(), apply.getComponent().getClassName());
        // The contract form receives the id as a String along with the product name.
        assertEquals("3", apply.getStringExtra("goodsId"));
        assertEquals("光大资管-阳光稳健3号集合资产管理计划", apply.getStringExtra("goodsName"));
    }

    /** The Goods_IDs the server lists at /api/account/Favorites for the logged-in user. */
    private List<Integer> favourites() throws Exception {
        // A single page of up to 200 rows is read, and each entry nests its product under Product.
        List<Integer> ids = new ArrayList<>();
        for (Object f : data("/api/account/Favorites?rows=200&page=1")) {
            ids.add(((com.alibaba.fastjson.JSONObject) f).getJSONObject("Product").getIntValue("Goods_ID"));
        }
        return ids;
    }

    @Test
    public void theConsultantsRecommendationsListTheServersProductsForTheUser() throws Exception {
        // Before login, the screen asks for login and keeps its nothing view hidden.
        ConsultantRecommendActivity before = Robolectric.buildActivity(ConsultantRecommendActivity.class).setup().get();
        waitForToast("请先登录");
        assertEquals(View.GONE, before.findViewById(R.id.nothing).getVisibility());

        login();
        ConsultantRecommendActivity screen = Robolectric.buildActivity(ConsultantRecommendActivity.class).setup().get();
        ListView list = loadedList(screen, R.id.consultant_recommend_lv, 3);
        assertEquals(Arrays.asList("华润信托-恒泰1号集合资金信托计划", "光大资管-阳光稳健3号集合资产管理计划", "红杉创新成长基金"), names(list));
        assertEquals(View.GONE, screen.findViewById(R.id.nothing).getVisibility());
        // The user is logged in here, so the row shows a real return rate instead of the
        // logged-out text.
        assertEquals("1.0%", text(list.getAdapter().getView(0, null, list), R.id.returnRate));
        ProductDetailActivity detail = open(ProductDetailActivity.class, clickRow(screen, list, 2));
        assertEquals("红杉创新成长基金", text(detail, R.id.product_what));
    }

    /**
     * Builds a Goods from JSON with the given type code, term and category, CollectTimes 3 and
     * timeline 40. A null rate leaves Goods_IncomeRate out entirely, and tags is spliced in raw,
     * so it must be empty or start with a comma.
     */
    private static Goods goods(String type, String category, String term, String rate, String tags) {
        return JSON.parseObject("{\"Goods_Names\":\"产品\",\"Goods_Type\":\"" + type + "\",\"Goods_Attrs\":\"[]\",\"Goods_Term\":\""
                + term + "\",\"Goods_Category\":{\"Category_Name\":\"" + category + "\"},\"Goods_Data\":{\"CollectTimes\":3},"
                + "\"Goods_Timeline\":\"40\"" + (rate == null ? "" : ",\"Goods_IncomeRate\":[{\"Income_Rate\":\"" + rate
                + "\",\"Income_FrontBrokerage\":1.2}]") + tags + "}", Goods.class);
    }

    @Test
    public void goodsAdapterRules() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Tags come in two JSON shapes, a Goods_Tags object with Tags_Code and a flat
        // Goods_Tags_Id; both mark the equity product as recommended.
        Goods trust = goods("0", "集合信托", "12", "9.5", ",\"Goods_Tags\":{\"Tags_Code\":\"Recommend\"}");
        Goods stock = goods("1", "证券基金", "12", "浮动收益", ",\"Goods_Tags\":{\"Tags_Code\":\"New\"}");
        Goods equity = goods("2", "股权基金", "5", "浮动收益", ",\"Goods_Tags_Id\":\"Recommend\"");
        Goods overseas = goods("7", "创新基金", "3", "6", "");
        Goods rated = goods("0", "集合资管", "18", "7.6", "");
        // The LC_InvestField value replaces the type label and LC_Ratings fills productCategory,
        // as row 4 shows.
        rated.setGoods_Attrs("[{\"Attr_Attribute_Code\":\"LC_InvestField\",\"Attr_Value\":\"房地产\"},"
                + "{\"Attr_Attribute_Code\":\"LC_Ratings\",\"Attr_Value\":\"AA\"}]");
        Goods bare = goods("", "债权基金", "", null, "");
        GoodsAdapter adapter = new GoodsAdapter(activity, Arrays.asList(trust, stock, equity, overseas, rated, bare));

        // Row 0 worked through: type 0 gives the first label, term 12 gets 个月, rate 9.5 becomes
        // 9.5%, timeline 40 shows 40% and CollectTimes 3 shows as 3.
        View row = adapter.getView(0, null, null);
        assertEquals("理财（信托，资管，债权）", text(row, R.id.productType));
        assertEquals("12个月", text(row, R.id.productTime));
        assertEquals("9.5%", text(row, R.id.incomeRate));
        assertEquals("登录可见", text(row, R.id.returnRate));
        assertEquals("40%", text(row, R.id.progress));
        assertEquals("3", text(row, R.id.collectionTimes));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tag).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tagInvisible).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.progressLayout).getVisibility());

        // Row 0's view is reused for the stock product, so tag, tagInvisible and progress must be
        // hidden, not left visible from the last bind.
        row = adapter.getView(1, row, null);
        assertEquals("证券", text(row, R.id.productType));
        assertEquals("浮动收益", text(row, R.id.incomeRate));
        assertEquals(View.GONE, row.findViewById(R.id.tag).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tagInvisible).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.progressLayout).getVisibility());

        // Type 2 takes its term in years, so 5 gives 5年, and type 7 also shows years below.
        row = adapter.getView(2, row, null);
        assertEquals("PE/VC", text(row, R.id.productType));
        assertEquals("5年", text(row, R.id.productTime));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tag).getVisibility());
        // Binding the trust product back onto that view must show progressLayout again.
        assertEquals(View.VISIBLE, adapter.getView(0, row, null).findViewById(R.id.progressLayout).getVisibility());

        row = adapter.getView(3, null, null);
        assertEquals("海外保险", text(row, R.id.productType));
        assertEquals("3年", text(row, R.id.productTime));
        assertEquals("6%", text(row, R.id.incomeRate));
        assertEquals(View.GONE, row.findViewById(R.id.tag).getVisibility());

        row = adapter.getView(4, null, null);
        assertEquals("房地产", text(row, R.id.productType));
        assertEquals("AA", text(row, R.id.productCategory));

        // With no rate the income cell falls back to 暂无数据, and an empty type still shows
        // progressLayout, as type 0 does.
        row = adapter.getView(5, null, null);
        assertEquals("", text(row, R.id.productType));
        assertEquals("", text(row, R.id.productTime));
        assertEquals("暂无数据", text(row, R.id.incomeRate));
        assertEquals(View.VISIBLE, row.findViewById(R.id.progressLayout).getVisibility());

        // After login the return rate shows Income_FrontBrokerage, so 1.2 becomes 1.2%, while a
        // product without rates keeps the fallback.
        login();
        assertEquals("1.2%", text(adapter.getView(0, null, null), R.id.returnRate));
        assertEquals("暂无数据", text(adapter.getView(5, null, null), R.id.returnRate));

        // a reused row keeps nothing of the product before it, in either list, and a product may lack rates and attributes
        Goods blank = goods("", "债权基金", "", null, "");
        // A null attribute string and an empty rate list are cases the earlier bare product left
        // untested.
        blank.setGoods_Attrs(null);
        blank.setGoods_IncomeRate(new ArrayList<>());
        CollectionInfo ratedFavourite = new CollectionInfo(), blankFavourite = new CollectionInfo();
        ratedFavourite.setProduct(rated);
        blankFavourite.setProduct(blank);
        // The same checks run on GoodsAdapter and on RecommendAdapter, which takes CollectionInfo
        // wrappers around the products.
        for (BaseAdapter list : new BaseAdapter[]{new GoodsAdapter(activity, Arrays.asList(rated, blank)),
                new RecommendAdapter(activity, Arrays.asList(ratedFavourite, blankFavourite))}) {
            // Row 1 is bound onto the view row 0 produced, so every field the rated product set
            // must be cleared again.
            row = list.getView(1, list.getView(0, null, null), null);
            assertEquals("", text(row, R.id.productType));
            assertEquals("", text(row, R.id.productCategory));
            assertEquals("", text(row, R.id.productTime));
            assertEquals("暂无数据", text(row, R.id.incomeRate));
            assertEquals("暂无数据", text(row, R.id.returnRate));
        }
    }
}
