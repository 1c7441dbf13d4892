/*
 * Opens one shop, SHOP, as browsed but not collected through CustomerBrowseShop, then drives its
 * suggestion, questionnaire and suggest pages against the ShopServer that Stand.Server returns.
 * Results are checked in three places: the toast and popup in the UI, the server's private store
 * and customer fields read by reflection, and the FD_Suggest table of the app's Room database. The
 * database is reached through FD's static roomDB field. Each test logs in with its own phone
 * number, and shopPage or listPage must run first because they log in and reach the page under
 * test.
 */
package com.example.epcr.ui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomDatabase;

import com.example.epcr.R;
import com.example.epcr.Stand;
import com.example.epcr.base.room.FD;
import com.example.epcr.base.struct.IntStrCB;
import com.example.epcr.extra.Code;
import com.example.epcr.job.action.CustomerBrowseShop;
import com.example.epcr.job.actor.Customer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import standin.ShopServer;

/** A shop's suggestions and questionnaires, from its shop page. */
@RunWith(RobolectricTestRunner.class)
public class SuggestAndQuestionTest {
    static final String SHOP = "5f3a9c2e7b1d4a6c8e0f1a02";
    /**
     * Replaced before each test; the fields of its store are private and are read through field.
     */
    ShopServer server;

    @Before
    public void server() throws Exception {
        server = Stand.Server();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSuggestionIsSentStoredAndSaved() throws Exception {
        PageYiJianWenJuanList list = listPage("13600000011");
        // Reflection hands back the server's own list object, not a copy, so later appends show up
        // in suggests.size().
        List<JSONObject> suggests = (List<JSONObject>) field(server.store, "suggests");
        int before = suggests.size();
        list.findViewById(R.id.bt_add_suggest).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Completing with an empty box shows a toast and keeps the popup open, and after settling
        // nothing has been sent.
        pop.getContentView().findViewById(R.id.bt_complete).performClick();
        assertEquals("请输入建议内容!", ShadowToast.getTextOfLatestToast());
        assertTrue(pop.isShowing());
        Stand.Settle();
        assertEquals(before, suggests.size());

        ((EditText) pop.getContentView().findViewById(R.id.in_question_hint)).setText("等餐25分钟 & 汤凉了 #2 +1 100%");
        pop.getContentView().findViewById(R.id.bt_complete).performClick();
        assertFalse(pop.isShowing());
        Object customer = ((Map<?, ?>) field(server.store, "customers")).get("13600000011");
        // Waits until the server holds one more suggestion and the app's suggest version equals
        // the customer's version on the server; only then is the local table read.
        Stand.Until(() -> suggests.size() == before + 1 && field(customer, "suggestVersion").equals(Customer.Er().GetSuggestVersion()));
        JSONObject sent = suggests.get(before);
        assertEquals(SHOP, sent.getString("ShopID"));
        assertEquals("13600000011", sent.getString("Customer"));
        assertEquals("等餐25分钟 & 汤凉了 #2 +1 100%", sent.getString("Content"));
        // saved joins all rows with no separator between them, so this equality also shows
        // FD_Suggest holds exactly this one row.
        assertEquals(sent.getString("_id") + "|" + SHOP + "|" + sent.getString("Date") + "|等餐25分钟 & 汤凉了 #2 +1 100%", saved());
    }

    @Test
    public void aQuestionnaireIsAnsweredAndSubmitted() {
        PageYiJianWenJuanList list = listPage("13600000012");
        RecyclerView rows = list.findViewById(R.id.ls_yi_jian_wen_juan);
        // findViewByPosition returns null for a position that is not laid out; listPage settles
        // the list beforehand.
        rows.getLayoutManager().findViewByPosition(1).performClick();
        PageQuestion page = Stand.Next(list, PageQuestion.class);
        // If the questionnaire comes back empty, bt_chong_zhi is tapped again on each poll until
        // questions arrive.
        Stand.Until(() -> { if (page.question.Size() == 0) page.findViewById(R.id.bt_chong_zhi).performClick(); return page.question.Size() > 0; });
        Stand.Settle();
        RecyclerView qas = page.findViewById(R.id.ls_questions);
        ViewGroup first = qas.getLayoutManager().findViewByPosition(0).findViewById(R.id.ls_qa_items);
        // Question titles are shown numbered from 1.
        assertEquals("1. " + page.question.GetQA(0).GetText(),
                ((TextView) qas.getLayoutManager().findViewByPosition(0).findViewById(R.id.tx_qa_text)).getText().toString());
        int pick = page.question.GetQA(0).GetChecked() == 0 ? 1 : 0; // one comes ticked already
        assertEquals(page.question.GetQA(0).GetItem(pick),
                ((TextView) first.getChildAt(pick).findViewById(R.id.tx_qa_item_text)).getText().toString());
        // Tapping the item view moves question 0's checked index to pick.
        first.getChildAt(pick).performClick();
        assertEquals(pick, page.question.GetQA(0).GetChecked());
        // Submitting finishes the page at once; the test does not wait on the server.
        page.findViewById(R.id.bt_ti_jiao).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theSuggestPageOpens() {
        PageShop shop = shopPage("13600000013");
        shop.findViewById(R.id.bt_suggest).performClick();
        assertTrue(Stand.Next(shop, PageSuggest.class).getWindow().getDecorView().isShown());
    }

    /** A shop not collected, opened as the scan page opens it: fetched first, then shown in browsing mode. */
    private static PageShop shopPage(String phone) {
        PageMain main = Stand.Login(phone);
        // A one-slot array lets the lambda store the result code, and the test waits for code 1.
        int[] got = {0};
        Customer.Er().Do(new CustomerBrowseShop(SHOP, main), (IntStrCB) (c, m) -> got[0] = c);
        Stand.Until(() -> got[0] == 1);
        Bundle args = new Bundle();
        args.putInt("OpenMode", PageShop.BROWSING_SHOP);
        args.putString("ShopID", SHOP);
        Code.UI.StartActivity(main, PageShop.class, args);
        PageShop shop = Stand.Next(main, PageShop.class);
        Stand.Settle();
        return shop;
    }

    private static PageYiJianWenJuanList listPage(String phone) {
        PageShop shop = shopPage(phone);
        shop.findViewById(R.id.bt_yi_jian_wen_juan).performClick();
        PageYiJianWenJuanList list = Stand.Next(shop, PageYiJianWenJuanList.class);
        Stand.Settle();
        return list;
    }

    /** The suggestion rows in the local database, as id|shop|date|content. */
    private static String saved() {
        try {
            // FD keeps the database in a static field, so null is passed in place of an instance.
            RoomDatabase db = (RoomDatabase) field(null, FD.class, "roomDB");
            StringBuilder rows = new StringBuilder();
            // Columns are read in the SELECT's order, and each row is appended directly after the
            // previous one.
            try (Cursor c = db.getOpenHelper().getReadableDatabase().query("SELECT suggestID, shopID, date, content FROM FD_Suggest")) {
                while (c.moveToNext()) rows.append(c.getString(0)).append('|').append(c.getString(1)).append('|').append(c.getString(2)).append('|').append(c.getString(3));
            }
            return rows.toString();
        } catch (Exception e) {
            // Checked exceptions are wrapped so callers, including lambdas passed to Stand.Until,
            // need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Looks only at fields declared on the object's own class, not inherited ones; a null object
     * fails here before any lookup.
     */
    private static Object field(Object o, String name) {
        return field(o, o.getClass(), name);
    }

    /**
     * getDeclaredField finds private fields of exactly that type, and setAccessible lets them be
     * read. A missing name or a denied read becomes a RuntimeException, which is why field can be
     * called from inside Stand.Until's lambda.
     */
    private static Object field(Object o, Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
