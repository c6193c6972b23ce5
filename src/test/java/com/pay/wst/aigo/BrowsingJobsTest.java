/*
 * Drives the app's browsing screens under Robolectric against seeded goods data. It checks what
 * each list shows, how it sorts, how it pages and recovers after a failed request, and which
 * screen a tap starts. Each test builds a screen through home() or open() and calls settle() after
 * every step that starts a load. It then reads rows through texts, titles and row, and reads the
 * next launch through next (the intent) or started (the built activity). Some tests rewrite the
 * seeded JSON through seed() or answer() before a screen opens, so that screen's first request
 * already sees the change. List counts include one footer row, so 11 means ten goods.
 */
package com.pay.wst.aigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.ui.AppDetailsAct;
import com.pay.wst.aigo.ui.CategoryActivity;
import com.pay.wst.aigo.ui.GoodsDetailsActivity;
import com.pay.wst.aigo.ui.HomeTypeActivity;
import com.pay.wst.aigo.ui.MainActivity;
import com.pay.wst.aigo.ui.ProprietaryActivity;
import com.pay.wst.aigo.ui.ProprietaryGoodsDetailsActivity;
import com.pay.wst.aigo.ui.SearchActivity;
import com.pay.wst.aigo.ui.SearchResultActivity;
import com.pay.wst.aigo.ui.dialog.ClipSearchDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 10–18: the home feed, channels, categories, brands, search, history, clipboard search, self-operated list. */
public class BrowsingJobsTest extends JobTest {

    @Test
    public void homeFeedFillsItsRowsAndOpensCategoriesAndGoods() {
        // home() has already settled, so every home row has loaded before it is read.
        MainActivity main = home();
        // 全部 takes row 0, so the six top-level categories follow in seeded order; the category
        // tree shows the same six without it.
        assertEquals(Arrays.asList("全部", "女装", "男装", "鞋包", "生鲜", "数码", "居家"), texts(main.findViewById(R.id.goods_types)));
        assertTrue(texts(main.findViewById(R.id.recycle)).contains("碎花雪纺连衣裙夏季新款"));          // 好货优选
        assertTrue(texts(main.findViewById(R.id.ppsg_list_view)).contains("加厚纯棉床单四件套"));       // 品牌尚购 (居家)
        assertTrue(texts(main.findViewById(R.id.qg_recycle)).contains("记忆棉护颈枕"));                // QG, material 4094
        assertTrue(texts(main.findViewById(R.id.fruit_recycle)).contains("真丝睡衣女士套装"));          // 国际进口 母婴, 3789
        // The hour field has text only once the countdown has ticked at least once after setup.
        assertFalse(((TextView) main.findViewById(R.id.down_hour)).getText().toString().isEmpty());

        // This tap reloads fruit_recycle with another group's goods; settle lets that load finish
        // before the two titles are read.
        main.findViewById(R.id.guo_ji_chi_huo).performClick();
        settle();
        assertEquals(Arrays.asList("新鲜红心猕猴桃5斤装", "进口坚果礼盒1kg"), titles(main.findViewById(R.id.fruit_recycle)));

        // Row 5 is 数码 because 全部 sits at row 0, and the row position itself is passed on as
        // categoryIndex.
        row(main, R.id.goods_types, 5).performClick();
        assertEquals(5, next(main, CategoryActivity.class).getIntExtra("categoryIndex", -1));
        // The tapped row's Goods travels in the details intent under "mGoods", which goods() reads
        // back.
        row(main, R.id.recycle, 0).performClick();
        assertEquals("碎花雪纺连衣裙夏季新款", goods(next(main, GoodsDetailsActivity.class)).title);
    }

    @Test
    public void homeFeedShowsTheNextPageOfItsGoodsWhenSwipedToTheEnd() {
        MainActivity main = home();
        RecyclerView list = main.findViewById(R.id.recycle);
        // The first page holds ten goods plus the footer.
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        // The header scrolls out first, then the list scrolls to its end and asks for page 2.
        for (int i = 0; i < 20; i++) swipeUp(main.findViewById(R.id.view_hover));
        assertEquals(11 + 1, list.getAdapter().getItemCount());   // all eleven 好货优选 goods and the footer
        // After twenty swipes the list must still be on the screen with bound rows, so the header
        // scrolled away rather than covering it.
        assertTrue(list.getGlobalVisibleRect(new Rect()));
        assertTrue(list.getChildCount() > 0);

        // Shown again after its two-minute pause, the feed starts from its first page again.
        pastHomePause(main);
        // Leaving for the category tab and coming back reloads the feed only because pastHomePause
        // aged the last load; without that step the count would stay at twelve.
        click(main, R.id.tab_assort);
        click(main, R.id.tab_home);
        assertEquals(10 + 1, list.getAdapter().getItemCount());

        // A page that fails is asked for again on the next swipe.
        offline(true);
        for (int i = 0; i < 20; i++) swipeUp(main.findViewById(R.id.view_hover));
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        offline(false);
        // The list is already at its end, so one swipe is enough; a count of twelve shows the
        // retry asked for page 2 again rather than moving past it.
        swipeUp(main.findViewById(R.id.view_hover));
        assertEquals(11 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void homeCountdownStopsWithTheScreen() {
        // The controller is kept so the test can drive pause, stop and destroy itself.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        TextView seconds = app.get().findViewById(R.id.down_sec);
        app.pause().stop().destroy();
        // The text is read after destroy; three seconds of looper time would change it if the
        // countdown still had callbacks queued.
        String shown = seconds.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, seconds.getText().toString());
    }

    @Test
    public void channelListsItsGoodsSortsAndSwitchesCategory() {
        MainActivity main = home();
        // started() returns the HomeTypeActivity that this tap launched, already built.
        main.findViewById(R.id.jhs).performClick();
        HomeTypeActivity channel = started(main, HomeTypeActivity.class);
        assertEquals("聚划算", ((TextView) channel.findViewById(R.id.title)).getText().toString());
        assertEquals(6, count(channel, R.id.result_list));   // the five 聚划算 goods and the footer

        // jiaGe toggles the price sort, so the first and second calls give opposite orders and
        // different goods at the top.
        channel.jiaGe(null);
        settle();
        assertEquals("真丝睡衣女士套装", titles(channel.findViewById(R.id.result_list)).get(0));
        channel.jiaGe(null);
        settle();
        assertEquals("手机支架桌面懒人款", titles(channel.findViewById(R.id.result_list)).get(0));

        // Switching category reloads the list with only that category's two goods.
        row(channel, R.id.category_type, 6).performClick();   // 居家
        settle();
        assertEquals(Arrays.asList("厨房重油污清洁剂2瓶", "抽纸3层120抽24包"), titles(channel.findViewById(R.id.result_list)));
        // Row 1 is the second title, and the details intent carries exactly that goods.
        row(channel, R.id.result_list, 1).performClick();
        assertEquals("抽纸3层120抽24包", goods(next(channel, GoodsDetailsActivity.class)).title);
    }

    @Test
    public void channelShowsItsEmptyViewAndReportsAFailedRequest() {
        // 国际进口 has no sort bar.
        HomeTypeActivity channel = open(HomeTypeActivity.class, channelIntent("国际进口", 3786, true));
        // This channel hides its sort bar, yet it still lists goods.
        assertEquals(View.GONE, channel.findViewById(R.id.sort_layout).getVisibility());
        assertEquals("碎花雪纺连衣裙夏季新款", titles(channel.findViewById(R.id.result_list)).get(0));

        // No 女装 goods cost 9.9 or less: the empty view replaces the list.
        channel = open(HomeTypeActivity.class, channelIntent("9.9专区", 0, false));
        // Row 1 is 女装, since row 0 of the bar is 全部.
        row(channel, R.id.category_type, 1).performClick();
        settle();
        // An empty answer hides the list and shows the result_goods view in its place.
        assertEquals(View.GONE, channel.findViewById(R.id.result_list).getVisibility());
        assertEquals(View.VISIBLE, channel.findViewById(R.id.result_goods).getVisibility());

        // Requests stay failing to the end of the test, so the freshly opened channel shows its
        // empty view as well as the failure toast.
        offline(true);
        channel = open(HomeTypeActivity.class, channelIntent("女装城", 2, true));
        assertEquals(View.VISIBLE, channel.findViewById(R.id.result_goods).getVisibility());
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryScreenShowsTheChosenCategoryAndSorts() {
        // categoryIndex 5 picks 数码, which the search bar text echoes.
        CategoryActivity category = open(CategoryActivity.class, new Intent().putExtra("categoryIndex", 5));
        assertEquals("数码", ((TextView) category.findViewById(R.id.category_search_text)).getText().toString());
        assertEquals(6, count(category, R.id.category_goods_list));   // five 数码 goods and the footer
        // One jiaGe call reorders the list so that the phone comes first.
        category.jiaGe(null);
        settle();
        assertEquals("智能手机 8G+128G", titles(category.findViewById(R.id.category_goods_list)).get(0));
        // The search bar does not search in place; it starts SearchActivity, which next() expects.
        category.findViewById(R.id.category_search_bar).performClick();
        next(category, SearchActivity.class);
    }

    @Test
    public void categoryTabsAnswerAfterAnEmptyCategoryAndAFailedPageIsAskedForAgain() throws Exception {
        // The 数码 goods move to 女装, so 数码 has none.
        for (Object g : seed("goods")) if (((JSONObject) g).getString("cat").startsWith("15")) ((JSONObject) g).put("cat", "1101");
        CategoryActivity category = open(CategoryActivity.class, new Intent().putExtra("categoryIndex", 5));
        // With nothing to list, the empty view shows.
        assertEquals(View.VISIBLE, category.findViewById(R.id.result_goods).getVisibility());
        category.jiaGe(null);
        settle();
        // The sort tab still answers on an empty category: its text takes the highlight colour
        // "#ff8932".
        assertEquals(Color.parseColor("#ff8932"), ((TextView) category.findViewById(R.id.result_jg_text)).getCurrentTextColor());

        category = open(CategoryActivity.class, new Intent().putExtra("categoryIndex", 0));
        RecyclerView list = category.findViewById(R.id.category_goods_list);
        // The first page-2 request runs while requests fail, and the next scroll runs with the
        // network back.
        offline(() -> scrollToEnd(list));
        scrollToEnd(list);
        assertEquals(21, list.getAdapter().getItemCount());   // page 2, not page 3
    }

    @Test
    public void categoryListPagesOnScrollUntilTheLastPage() throws Exception {
        CategoryActivity category = open(CategoryActivity.class, new Intent().putExtra("categoryIndex", 0));
        RecyclerView list = category.findViewById(R.id.category_goods_list);
        // Pages are ten goods long: 10, then 20, then the last 2 of the 22.
        assertEquals(11, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals(21, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals(23, list.getAdapter().getItemCount());   // all 22 goods and the footer
        scrollToEnd(list);
        // Scrolling past the last page asks for nothing that adds rows.
        assertEquals(23, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_end).getVisibility());   // the footer says there is no more
    }

    @Test
    public void channelFlipsItsFirstSortFromPageOneAndAsksAgainForAFailedPage() {
        HomeTypeActivity channel = open(HomeTypeActivity.class, channelIntent("居家精品", 0, true));   // all 22 goods
        RecyclerView list = channel.findViewById(R.id.result_list);
        // The list is taken to page 2 first, so the count of 11 below shows the sort restarted
        // from page 1 instead of keeping 21 rows.
        scrollToEnd(list);
        click(channel, R.id.sort_zh);   // commission ascending, from page 1
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("抽纸3层120抽24包", titles(list).get(0));

        // As in the category list, a failed page 2 must be asked for again and not skipped.
        offline(() -> scrollToEnd(list));
        scrollToEnd(list);
        // 21 is pages 1 and 2 of the re-sorted list plus the footer.
        assertEquals(21, list.getAdapter().getItemCount());
    }

    @Test
    public void categoryTreeOpensTheGoodsOfASecondLevelCategory() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.tab_assort).performClick();
        settle();
        // The category tree lives in the fragment tagged "assort"; its view holds both the
        // top-level and the second-level list.
        View assort = main.getFragmentManager().findFragmentByTag("assort").getView();
        assertEquals(Arrays.asList("女装", "男装", "鞋包", "生鲜", "数码", "居家"), texts(assort.findViewById(R.id.one_category_list)));
        // The tree has no 全部 row, so 数码 is row 4 here, not row 5 as on the home bar.
        row(assort, R.id.one_category_list, 4).performClick();
        settle();
        assertEquals(Arrays.asList("手机", "耳机"), texts(assort.findViewById(R.id.two_category_list)));

        // Row 1 is 耳机; the tap opens AppDetailsAct titled with the sub-category and listing only
        // its goods.
        row(assort, R.id.two_category_list, 1).performClick();
        AppDetailsAct details = started(main, AppDetailsAct.class);
        assertEquals("耳机", ((TextView) details.findViewById(R.id.title)).getText().toString());
        assertEquals(Arrays.asList("真无线蓝牙耳机降噪版"), titles(details.findViewById(R.id.result_list)));

        // With no sub-categories left under 鞋包, its tap no longer shows those of 数码.
        for (Object category : seed("categories")) {
            // Every category whose parent is 3 is moved under parent -1. The assort fragment is
            // already open, so only the next tap sees the change.
            if (((JSONObject) category).getIntValue("parent") == 3) ((JSONObject) category).put("parent", -1);
        }
        row(assort, R.id.one_category_list, 2).performClick();
        settle();
        // The second list is emptied rather than left holding the two 数码 entries from the earlier
        // tap.
        assertEquals(0, texts(assort.findViewById(R.id.two_category_list)).size());
    }

    @Test
    public void tabsWhoseViewsAreMadeAgainShowTheirListsAgain() {
        MainActivity main = home();
        // The home load is aged first, so the re-created home view is free to load its feed again.
        pastHomePause(main);
        // remake() detaches and attaches the fragment, so these lists are filled by the new view,
        // not kept from the old one.
        assertTrue(texts(remake(main, "home").findViewById(R.id.recycle)).contains("碎花雪纺连衣裙夏季新款"));
        click(main, R.id.tab_assort);
        assertEquals(Arrays.asList("女装", "男装", "鞋包", "生鲜", "数码", "居家"),
                texts(remake(main, "assort").findViewById(R.id.one_category_list)));
        // The brands tab is the fragment tagged "pingpai".
        click(main, R.id.tab_service);
        assertEquals(7, texts(remake(main, "pingpai").findViewById(R.id.two_category_list)).size());
    }

    @Test
    public void goodsListFlipsItsFirstSortFromPageOneAndAsksAgainForAFailedPage() {
        Activity host = Robolectric.setupActivity(Activity.class);   // as the category tree opens it, with the sort bar
        AppDetailsAct.startAppDetailsAct(host, 0, 0, -1, true, "全部", "all", "", "", true, true, false, "", "", "", "", "", "", "", "");
        AppDetailsAct details = started(host, AppDetailsAct.class);   // the 12 Taobao and Tmall goods
        RecyclerView list = details.findViewById(R.id.result_list);
        // Taken to page 2 first, so the 11 after sorting proves the sort went back to page 1.
        scrollToEnd(list);
        click(details, R.id.sort_zh);   // commission ascending, from page 1
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("厨房重油污清洁剂2瓶", titles(list).get(0));

        offline(() -> scrollToEnd(list));
        scrollToEnd(list);
        // 13 is all twelve goods plus the footer once page 2 has been asked for again.
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void brandsTabListsBrandsHotBrandGoodsAndABrandsGoods() {
        MainActivity main = home();
        main.findViewById(R.id.tab_service).performClick();
        settle();
        // The brands tab shares the category tree's list ids, with brands in two_category_list.
        View brands = main.getFragmentManager().findFragmentByTag("pingpai").getView();
        assertEquals(7, texts(brands.findViewById(R.id.two_category_list)).size());
        RecyclerView hot = brands.findViewById(R.id.ping_pai_more_recycle);
        // The first hot-brand card is headed by its brand, and its inner ping_pai_goods_recycle
        // lists that brand's three goods.
        assertEquals("极客数码", texts(hot.getChildAt(0)).get(0));
        assertEquals(Arrays.asList("智能手机 8G+128G", "机械键盘青轴87键", "快充移动电源20000毫安"),
                titles(hot.getChildAt(0).findViewById(R.id.ping_pai_goods_recycle)));

        row(brands, R.id.one_category_list, 4).performClick();   // 生鲜
        settle();
        assertEquals(Arrays.asList("果园直供"), texts(brands.findViewById(R.id.two_category_list)));
        // A brand row opens AppDetailsAct titled with the brand and listing its goods.
        row(brands, R.id.two_category_list, 0).performClick();
        AppDetailsAct details = started(main, AppDetailsAct.class);
        assertEquals("果园直供", ((TextView) details.findViewById(R.id.title)).getText().toString());
        assertEquals(Arrays.asList("进口坚果礼盒1kg", "应季水果小番茄3斤", "新鲜红心猕猴桃5斤装"), titles(details.findViewById(R.id.result_list)));
    }

    @Test
    public void searchFindsGoodsSortsThemAndSwitchesPlatforms() {
        MainActivity main = home();
        main.findViewById(R.id.search_layout).performClick();
        SearchActivity search = started(main, SearchActivity.class);
        ((EditText) search.findViewById(R.id.result_search_text)).setText("男");
        // With no platform chosen, the search goes to 淘宝.
        search.goSearch(null);
        Intent next = next(search, SearchResultActivity.class);
        assertEquals("淘宝", next.getStringExtra("appType"));
        // Choosing 京东 and then 淘宝 leaves the last choice in force, which the second intent shows.
        search.jd(null);
        search.tb(null);
        search.goSearch(null);
        assertEquals("淘宝", next(search, SearchResultActivity.class).getStringExtra("appType"));

        // The first intent ("男" on 淘宝) is opened so its two results can be checked.
        SearchResultActivity result = open(SearchResultActivity.class, next);
        assertEquals(Arrays.asList("纯棉短袖T恤男女同款", "轻便透气跑步鞋男款"), titles(result.findViewById(R.id.result_list)));
        // One price-sort call reverses the order of the two results.
        result.jiaGe(null);
        settle();
        assertEquals(Arrays.asList("轻便透气跑步鞋男款", "纯棉短袖T恤男女同款"), titles(result.findViewById(R.id.result_list)));
        // Switching platform keeps the keyword and lists that platform's one match.
        result.pdd(null);
        settle();
        assertEquals(Arrays.asList("宽松卫衣男春秋款"), titles(result.findViewById(R.id.result_list)));
        // 京东 lists goods with a coupon only; its one match has none.
        result.jd(null);
        settle();
        assertEquals(View.VISIBLE, result.findViewById(R.id.result_goods).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.result_list).getVisibility());
    }

    @Test
    public void searchTakesJdGoodsWithoutAPriceAndAsksPddForCouponGoods() throws Exception {
        // A 京东 item that comes without a price still lists.
        answer("/app/jd/union/goodsQuery", goods -> {
            for (Object g : (JSONArray) goods) ((JSONObject) g).remove("priceInfo");
            return goods;
        });
        SearchResultActivity jd = open(SearchResultActivity.class, new Intent().putExtra("keyword", "键盘").putExtra("appType", "京东"));
        assertEquals(Arrays.asList("机械键盘青轴87键"), titles(jd.findViewById(R.id.result_list)));
        // 拼多多 lists goods with a coupon only; its one skirt has none.
        SearchResultActivity pdd = open(SearchResultActivity.class, new Intent().putExtra("keyword", "半身裙").putExtra("appType", "拼多多"));
        // The empty view shows because the one skirt has no coupon.
        assertEquals(View.VISIBLE, pdd.findViewById(R.id.result_goods).getVisibility());
    }

    @Test
    public void searchChecksItsTextAndSearchesAgainFromTheResults() {
        SearchActivity search = open(SearchActivity.class, new Intent());
        // An empty keyword toasts and starts nothing.
        search.goSearch(null);
        assertEquals("请输入要搜索的内容，不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        // appType "all" searches every platform.
        SearchResultActivity result = open(SearchResultActivity.class, new Intent().putExtra("keyword", "男").putExtra("appType", "all"));
        RecyclerView.Adapter<?> first = ((RecyclerView) result.findViewById(R.id.result_list)).getAdapter();
        result.goSearch(null);   // the same keyword is not searched again
        settle();
        // The adapter is the same instance, which shows the repeated keyword did not start a new
        // search.
        assertSame(first, ((RecyclerView) result.findViewById(R.id.result_list)).getAdapter());
        EditText text = result.findViewById(R.id.result_search_text);
        // The results screen uses its own toast wording for an empty keyword.
        text.setText("");
        result.goSearch(null);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        // A new keyword replaces the listed goods.
        text.setText("跑步鞋");
        result.goSearch(null);
        settle();
        assertEquals(Arrays.asList("轻便透气跑步鞋男款"), titles(result.findViewById(R.id.result_list)));
    }

    @Test
    public void searchResultsStartAgainFromPageOneAndAskAgainForAFailedPage() {
        // The controller is kept so a new intent can later be delivered to the same activity.
        ActivityController<SearchResultActivity> controller = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra("keyword", " ").putExtra("appType", "淘宝")).setup();   // blank: all 12 Taobao and Tmall goods
        SearchResultActivity result = controller.get();
        settle();
        RecyclerView list = result.findViewById(R.id.result_list);
        scrollToEnd(list);
        click(result, R.id.sort_zh);   // from page 1 again
        assertEquals(11, list.getAdapter().getItemCount());
        // A failed page-2 request is asked for again, giving all twelve goods plus the footer.
        offline(() -> scrollToEnd(list));
        scrollToEnd(list);
        assertEquals(13, list.getAdapter().getItemCount());

        // The price sort is chosen before the new keyword; it stays in force across the search and
        // the platform tab.
        click(result, R.id.sort_jg);
        EditText text = result.findViewById(R.id.result_search_text);
        text.setText("款");
        result.goSearch(null);
        settle();
        click(result, R.id.tab_pdd);   // still price descending
        assertEquals(Arrays.asList("宽松卫衣男春秋款", "手机支架桌面懒人款"), titles(list));
        // The list is first left past page 1, so the two rows after newIntent show that it
        // restarted with the new keyword and platform.
        scrollToEnd(list);
        controller.newIntent(new Intent().putExtra("keyword", "季").putExtra("appType", "拼多多"));
        settle();
        assertEquals(Arrays.asList("夏季冰丝凉席三件套", "应季水果小番茄3斤"), titles(list));
        scrollToEnd(list);
        // A keyword with no match leaves only the empty view.
        text.setText("无此商品");
        result.goSearch(null);
        settle();
        assertEquals(View.VISIBLE, result.findViewById(R.id.result_goods).getVisibility());
    }

    @Test
    public void searchHistoryIsKeptOnceReusedAndCleared() {
        SearchActivity search = open(SearchActivity.class, new Intent());
        // 手机 is searched twice but saved once, so the history holds two entries.
        for (String keyword : new String[]{"手机", "耳机", "手机"}) {
            ((EditText) search.findViewById(R.id.result_search_text)).setText(keyword);
            search.goSearch(null);
            next(search, SearchResultActivity.class);
        }
        settle();
        // Row 1 is 耳机, and tapping it searches that entry.
        row(search, R.id.history_list, 1).performClick();
        assertEquals("耳机", next(search, SearchResultActivity.class).getStringExtra("keyword"));

        // The next visit shows the saved entries as typed, and a tap searches the entry.
        search = open(SearchActivity.class, new Intent());
        assertEquals(Arrays.asList("手机", "耳机"), texts(search.findViewById(R.id.history_list)));
        row(search, R.id.history_list, 1).performClick();
        assertEquals("耳机", next(search, SearchResultActivity.class).getStringExtra("keyword"));

        // clearHistory empties the saved entries, which outlive the activity, so a new screen
        // shows none.
        search.clearHistory(null);
        search = open(SearchActivity.class, new Intent());
        assertEquals(0, texts(search.findViewById(R.id.history_list)).size());
    }

    @Test
    public void clipboardDialogSearchesTheTextOrOpensTheGoods() {
        MainActivity main = home();
        // The last argument false makes the dialog show the copied text itself.
        ClipSearchDialog text = new ClipSearchDialog(main, R.style.MyDialog, "蓝牙耳机", "淘宝", false);
        text.show();
        assertEquals("蓝牙耳机", ((TextView) text.findViewById(R.id.clip_content_layout)).getText().toString());
        // The 京东 button searches with appType 京东 even though the dialog was given 淘宝, and it
        // closes the dialog.
        text.findViewById(R.id.search_to_jd).performClick();
        Intent next = next(main, SearchResultActivity.class);
        assertEquals("蓝牙耳机", next.getStringExtra("keyword"));
        assertEquals("京东", next.getStringExtra("appType"));
        assertFalse(text.isShowing());

        ClipSearchDialog goods = new ClipSearchDialog(main, R.style.MyDialog, "猕猴桃", "淘宝", true);
        // The listener given here dismisses the dialog.
        goods.setListener(goods::dismiss);
        goods.show();
        goods.findViewById(R.id.search_to_tb).performClick();   // before the goods arrive
        assertEquals("商品搜索有误", ShadowToast.getTextOfLatestToast());
        // Shown again, the dialog's goods lookup runs, and settle lets it finish before title and
        // price are read.
        goods.show();
        settle();
        assertEquals("新鲜红心猕猴桃5斤装", ((TextView) goods.findViewById(R.id.clip_goods_title)).getText().toString());
        assertEquals("9.9", ((TextView) goods.findViewById(R.id.now_price)).getText().toString());
        // Once goods are known, a platform button opens that goods' details instead of a search.
        goods.findViewById(R.id.search_to_pdd).performClick();
        GoodsDetailsActivity details = started(main, GoodsDetailsActivity.class);
        assertEquals("新鲜红心猕猴桃5斤装", ((TextView) details.findViewById(R.id.goods_details_title)).getText().toString());

        // The same holds for a 京东 lookup through its own button.
        ClipSearchDialog jd = new ClipSearchDialog(main, R.style.MyDialog, "键盘", "京东", true);
        jd.show();
        settle();
        jd.findViewById(R.id.search_to_jd).performClick();
        details = started(main, GoodsDetailsActivity.class);
        assertEquals("机械键盘青轴87键", ((TextView) details.findViewById(R.id.goods_details_title)).getText().toString());

        goods.show();
        // Closing with sign_close hides the dialog and leaves AppState.isLoading set.
        goods.findViewById(R.id.sign_close).performClick();
        assertTrue(AppState.isLoading);
        assertFalse(goods.isShowing());
    }

    @Test
    public void proprietaryListLoadsItsFirstPageAndOpensGoods() {
        ProprietaryActivity list = open(ProprietaryActivity.class, new Intent());
        assertEquals(6, count(list, R.id.proprietaryGoodsRecycle));   // five products and the footer
        // List titles carry three leading ideographic spaces (U+3000), and the match includes
        // them.
        assertTrue(texts(list.findViewById(R.id.proprietaryGoodsRecycle)).contains("\u3000\u3000\u3000自营精选东北大米5kg"));
        // Row 3 is the vacuum cup, whose details title carries two such spaces.
        row(list, R.id.proprietaryGoodsRecycle, 3).performClick();
        ProprietaryGoodsDetailsActivity details = started(list, ProprietaryGoodsDetailsActivity.class);
        assertEquals("\u3000\u3000自营保温杯500ml", text(details, R.id.pro_goods_title));
        // The price is shown with one decimal, 59.0.
        assertEquals("59.0", text(details, R.id.pro_now_price));
    }

    @Test
    public void proprietaryListAsksAgainForAFailedPage() {
        ProprietaryActivity list = open(ProprietaryActivity.class, new Intent());
        RecyclerView goods = list.findViewById(R.id.proprietaryGoodsRecycle);
        // The page-2 request fails, and the next swipe asks for page 2 again; it is empty, so the
        // footer shows its end view.
        offline(() -> swipeAtEnd(goods));
        swipeAtEnd(goods);   // page 2: nothing more
        assertEquals(View.VISIBLE, goods.findViewById(R.id.ll_end).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    private MainActivity home() {
        // setup() runs the full lifecycle up to resume; settle then lets the home loads finish.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Destroys the tab's view and makes it again, as a fragment detached and attached again is. */
    private View remake(MainActivity main, String tag) {
        // The fragment is looked up by the tag that MainActivity gave it.
        Fragment tab = main.getFragmentManager().findFragmentByTag(tag);
        // commitNow applies each step at once, so the detach destroys the view before the attach
        // builds a new one.
        main.getFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getFragmentManager().beginTransaction().attach(tab).commitNow();
        settle();
        // The view returned is the newly built one, after settle lets its loads finish.
        return tab.getView();
    }

    /** Moves the home feed's last load back past the two-minute pause it keeps between loads. */
    private static void pastHomePause(MainActivity main) {
        try {
            Fragment home = main.getFragmentManager().findFragmentByTag("home");
            // The field is private, so reflection is needed to reach it.
            Field last = home.getClass().getDeclaredField("lastRefreshTime");
            last.setAccessible(true);
            // 2 * 60 * 1000 is 120000 ms, two minutes, taken off the recorded time of the last
            // load.
            last.setLong(home, last.getLong(home) - 2 * 60 * 1000);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test instead of needing a throws clause on every caller.
            throw new AssertionError(e);
        }
    }

    private static Intent channelIntent(String title, int proType, boolean isCategory) {
        // HomeTypeActivity reads its title, proType and isCategory from these three extras.
        return new Intent().putExtra("title", title).putExtra("proType", proType).putExtra("isCategory", isCategory);
    }

    private static Goods goods(Intent details) {
        // GoodsDetailsActivity receives its goods as the parcelable "mGoods".
        return details.getParcelableExtra("mGoods");
    }

    private static int count(Activity activity, int list) {
        // The count includes the footer row.
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    /** The goods titles shown in a list's rows. */
    private static List<String> titles(View list) {
        List<String> out = new ArrayList<>();
        // Rows with goods_title are gathered before rows with pp_title, so a list holding both
        // kinds gives all goods_title texts first.
        collect(list, out, R.id.goods_title);
        collect(list, out, R.id.pp_title);
        return out;
    }
}
