/*
 * Drives the customer app under Robolectric against the server that Stand.Server starts before
 * each test. A logged-in main page opens the scan page, a QR frame built in memory is handed
 * straight to its analyser, and the shop page that opens is checked. The tests also check the menu
 * lists, the goods detail page with its option tags, and the browse history reached through
 * PageSelf. Rows are read from RecyclerView view holders, so a list has to be laid out, with
 * Stand.Settle or Stand.Until, before row reads it. NOODLES and TEA are shops the server serves,
 * while an ID ending in 99 gives an error.
 */
package com.example.epcr.ui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.camera.core.ImageProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epcr.R;
import com.example.epcr.Stand;
import com.example.epcr.job.actor.Customer;
import com.example.epcr.job.actor.SmTag;
import com.example.epcr.job.actor.SoTag;
import com.example.epcr.ui.element.DynamicTagUI;
import com.example.epcr.ui.element.SmTagUI;
import com.example.epcr.ui.element.SoTagUI;
import com.example.epcr.ui.element.SoUtUI;
import com.example.epcr.ui.element.VerticalText;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;

/** Scanning a shop's code, browsing its menu, and finding it again in the browse history. */
@RunWith(RobolectricTestRunner.class)
public class ShopBrowseTest {
    /**
     * Two 24-hex-digit shop IDs that differ only in their last digits; the tests expect 西湖面馆 for
     * NOODLES and 武林奶茶 for TEA.
     */
    static final String NOODLES = "5f3a9c2e7b1d4a6c8e0f1a01", TEA = "5f3a9c2e7b1d4a6c8e0f1a02";

    @Before
    public void server() throws Exception {
        Stand.Server();
    }

    /** A camera frame (Y plane only, as the analyser reads it) showing a QR code of the text. */
    private static ImageProxy frame(String text) throws Exception {
        // Width, height and row stride all equal n, so the buffer is exactly n*n bytes with no row
        // padding.
        int n = 300;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, n, n);
        byte[] y = new byte[n * n];
        // The pixels are row-major luminance: byte i is column i % n of row i / n, and a set
        // module becomes 0 (black) while the rest become 255 (white). For example, i = 301 reads
        // column 1 of row 1.
        for (int i = 0; i < n * n; i++) y[i] = qr.get(i % n, i / n) ? 0 : (byte) 255;
        // A dynamic proxy answers the plane. getBuffer wraps the array in a new ByteBuffer at
        // position 0, getRowStride gives n, and every other method, pixel stride included, answers
        // 1.
        ImageProxy.PlaneProxy plane = (ImageProxy.PlaneProxy) Proxy.newProxyInstance(ImageProxy.class.getClassLoader(),
                new Class<?>[]{ImageProxy.PlaneProxy.class}, (p, m, a) -> m.getName().equals("getBuffer") ? ByteBuffer.wrap(y) : (Object) (m.getName().equals("getRowStride") ? n : 1));
        // Only getPlanes, getWidth and getHeight are answered; every other ImageProxy method
        // returns null, which is harmless for void ones such as close().
        return (ImageProxy) Proxy.newProxyInstance(ImageProxy.class.getClassLoader(), new Class<?>[]{ImageProxy.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "getPlanes": return new ImageProxy.PlaneProxy[]{plane};
                case "getWidth": case "getHeight": return n;
                default: return null;
            }
        });
    }

    /** From the main page's scan button to the scan page, with the camera allowed. */
    private static PageCamareScan scanPage(PageMain main) {
        // The permission is granted on the shadow application before the tap, so the scan page
        // starts with camera access already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.bt_scan).performClick();
        return Stand.Next(main, PageCamareScan.class);
    }

    static PageShop scan(PageMain main, String shopID) throws Exception {
        PageCamareScan scan = scanPage(main);
        // The camera is bypassed: the frame goes straight to the analyser, and the shop is carried
        // in the URL's ShopID query parameter.
        scan.qrCodeAnalyser.analyze(frame("https://shop-server.example/Shop?ShopID=" + shopID));
        // The scan page finishes only once the shop is found (see the error case below), and the
        // shop page it started is taken after that.
        Stand.Until(scan::isFinishing);
        return Stand.Next(scan, PageShop.class);
    }

    @Test
    public void scanningAShopsCodeOpensTheShop() throws Exception {
        PageMain main = Stand.Login("13700000701");
        PageShop shop = scan(main, NOODLES);
        assertEquals("西湖面馆", ((TextView) shop.findViewById(R.id.tx_shop_name_6)).getText().toString());
        // Scanning also records the shop in the customer's browse list, keyed by its ID.
        assertNotNull(Customer.Er().GetBrowseShop(NOODLES));
    }

    /** The n-th row of a list, laid out as on screen. */
    static View row(View list, int n) {
        // Accepts either the list itself or a view holding one; a held list is found depth-first
        // by find.
        RecyclerView rv = list instanceof RecyclerView
                ? (RecyclerView) list : find(list, RecyclerView.class);
        // findViewHolderForAdapterPosition gives null for a position that has no laid-out holder,
        // so a list must be settled before this.
        return rv.findViewHolderForAdapterPosition(n).itemView;
    }

    private static <T> T find(View v, Class<T> type) {
        // Depth-first pre-order search: the view itself is tested before its children, the first
        // match in child order wins, and null comes back when nothing matches.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    static String text(View v, int id) {
        View t = v.findViewById(id);
        // Any view that is not a TextView is cast to VerticalText, so the id must point at one of
        // those two types.
        return t instanceof TextView ? ((TextView) t).getText().toString() : ((VerticalText) t).getText();
    }

    @Test
    public void aCodeWithoutAShopIdOrOfNoShopLeavesThePageScanning() throws Exception {
        PageCamareScan scan = scanPage(Stand.Login("13700000704"));
        // Two codes that must not open anything: plain text, and a shop URL whose parameter is
        // Table rather than ShopID.
        for (String code : new String[]{"A12", "https://shop-server.example/Shop?Table=5f3a9c2e7b1d4a6c8e0f1a01"}) {
            scan.qrCodeAnalyser.analyze(frame(code));
            assertEquals(1, scan.qrCodeAnalyser.BarcodeSize());
        }
        // Queued work runs first, so the page still being open and the empty browse list are
        // checked after any reaction to the frames.
        Stand.Settle();
        assertTrue(!scan.isFinishing());
        assertEquals(0, Customer.Er().BrowseShopSize());
        // The URL is well formed but names no shop the server has: the page shows a toast starting
        // with BrowseShop error and stays open.
        scan.qrCodeAnalyser.analyze(frame("https://shop-server.example/Shop?ShopID=5f3a9c2e7b1d4a6c8e0f1a99"));
        Stand.Until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("BrowseShop error"));
        assertTrue(!scan.isFinishing());
        // After the failures, the same scan page still opens a valid shop.
        scan.qrCodeAnalyser.analyze(frame("https://shop-server.example/Shop?ShopID=" + TEA));
        Stand.Until(scan::isFinishing);
        assertEquals("武林奶茶", ((TextView) Stand.Next(scan, PageShop.class).findViewById(R.id.tx_shop_name_6)).getText().toString());
    }

    @Test
    public void theMenuShowsGroupsGoodsAndOptions() throws Exception {
        PageShop shop = scan(Stand.Login("13700000702"), NOODLES);
        View groups = shop.findViewById(R.id.ls_goods_group_in_vpagewode), goods = shop.findViewById(R.id.ls_group_goods_in_vpageshangpin);
        // Row 0 of the group list is 全部, and before any group is picked, goods row 2 is 葱包桧.
        assertEquals("• 全部 •", text(row(groups, 0), R.id.tx_shop_name3));
        assertEquals("葱包桧", text(row(goods, 2), R.id.tx_goods_name));
        // Picking group row 2 refills the goods list, so it is settled before the rows are read
        // again.
        row(groups, 2).performClick();
        Stand.Settle();
        assertEquals("小笼包", text(row(goods, 1), R.id.tx_goods_name));
        assertEquals("¥ 15", text(row(goods, 1), R.id.tx_goods_price));
        // Two plus taps on the same row raise its count to 2.
        row(goods, 1).findViewById(R.id.bt_plus).performClick();
        row(goods, 1).findViewById(R.id.bt_plus).performClick();
        assertEquals("2", text(row(goods, 1), R.id.tx_number));

        row(groups, 1).performClick();
        Stand.Settle();
        // In group 1, tapping ve_bt_area on goods row 0 turns vp_content to item 1, the goods
        // detail, whose itemView holds the option tags.
        row(goods, 0).findViewById(R.id.ve_bt_area).performClick();
        Stand.Settle();
        assertEquals(1, shop.vp_content.getCurrentItem());
        assertEquals("片儿川", text(shop.vPageGoods.itemView, R.id.tx_goods_name));
        // The detail page shows the price as a bare number, unlike the list's "¥ 15".
        assertEquals("18", text(shop.vPageGoods.itemView, R.id.tx_goods_price));
        SoTagUI spicy = find(shop.vPageGoods.itemView, SoTagUI.class);
        SmTagUI extras = find(shop.vPageGoods.itemView, SmTagUI.class);
        assertEquals(0, find(extras, DynamicTagUI.class).getTop()); // 加料's title is hidden
        // The single-choice tag starts on unit 0; it has three units, and unit 2 is 特辣 with a
        // price add of 100.
        assertEquals(0, spicy.GetChecked());
        DynamicTagUI units = find(spicy, DynamicTagUI.class);
        assertEquals(3, units.getChildCount());
        assertEquals("特辣", ((SoUtUI) units.getChildAt(2)).GetText());
        assertEquals(100, ((SoUtUI) units.getChildAt(2)).GetPriceADD());
        // Tapping unit 2's root moves the check both on the view and on tag 0 of tempGoods, the
        // goods being edited.
        units.getChildAt(2).findViewById(R.id.root_3).performClick();
        assertEquals(2, spicy.GetChecked());
        assertEquals(2, ((SoTag) shop.vPageGoods.tempGoods.GetTag(0)).GetChecked());
        // The multi-choice tag is toggled through unit 1's root_5, and tag 1 of tempGoods records
        // it as checked.
        find(extras, DynamicTagUI.class).getChildAt(1).findViewById(R.id.root_5).performClick();
        assertTrue(extras.GetChecked(1));
        assertTrue(((SmTag) shop.vPageGoods.tempGoods.GetTag(1)).GetUnit(1).checked);
    }


    /** PageSelf's history item, turned to a tab. */
    static RecyclerView history(PageMain main, int tab) {
        main.findViewById(R.id.bt_mine).performClick();
        PageSelf self = Stand.Next(main, PageSelf.class);
        self.findViewById(R.id.it_history).performClick();
        PageBrowseHistory history = Stand.Next(self, PageBrowseHistory.class);
        history.ls_content.setCurrentItem(tab, false);
        Stand.Settle();
        return row(history.ls_content, tab).findViewById(R.id.ls_browse_history);
    }

    @Test
    public void aBrowsedShopIsFetchedAgainFromTheHistory() throws Exception {
        PageMain main = Stand.Login("13700000703");
        // The shop page is closed and Stand.Restart gives a new main page, so the history is read
        // from that new page.
        scan(main, NOODLES).finish();
        main = Stand.Restart();
        // A scanned shop shows up in the not-collected tab.
        RecyclerView notCollected = history(main, PageBrowseHistory.UI_SHOW_NOT_COLLECT);
        assertEquals(1, notCollected.getAdapter().getItemCount());
        assertEquals("西湖面馆", text(row(notCollected, 0), R.id.tx_shop_name));
        row(notCollected, 0).performClick();
        // The shop page starts from the history activity, which is the tapped row's context, and
        // opens as BROWSED_SHOP.
        PageShop shop = Stand.Next((Activity) notCollected.getContext(), PageShop.class);
        assertEquals(PageShop.BROWSED_SHOP, shop.enType);
        View goods = shop.findViewById(R.id.ls_group_goods_in_vpageshangpin);
        // The goods are fetched again, so the test waits until the inner list holds five items
        // before reading row 0.
        Stand.Until(() -> find(goods, RecyclerView.class).getAdapter().getItemCount() == 5);
        Stand.Settle();
        assertEquals("片儿川", text(row(goods, 0), R.id.tx_goods_name));
    }
}
