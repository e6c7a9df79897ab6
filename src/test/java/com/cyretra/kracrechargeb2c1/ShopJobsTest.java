/*
 * Robolectric tests that drive the shop through its screens: log in, open a submenu item from the
 * home page, then act on the catalogue, the buy form or the order status screen, checking both
 * what is shown and the balance kept in SERVER's state. The helpers chain together: submenu opens
 * a screen; openShop adds answers to the two storage permission requests; products waits until a
 * category's rows are drawn; openProduct opens one product's buy form. waitWithClock advances the
 * main looper's clock so that layout and delayed image delivery can happen, and colour samples a
 * picture's centre pixel to tell which thumbnail arrived.
 */
package com.cyretra.kracrechargeb2c1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.kracrechargeb2c1.ecommerce.EcommHomePage;
import com.cyretra.kracrechargeb2c1.ecommerce.EcommReportInput;
import com.cyretra.kracrechargeb2c1.ecommerce.ProductBuy;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The shop: catalogue by category, buying a product and the order status. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopJobsTest extends AppTestBase {

    /** Opens a submenu item of the home page: taps the tile, then the item in the dialog it shows. */
    private static Activity submenu(Activity home, int tile, int item) {
        // The latest dialog is taken to be the submenu list this tap opened, so nothing else may
        // open a dialog in between.
        click(home, tile);
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.rvsubmenulist);
        // The clock must move for the RecyclerView to lay out, since it has no children until
        // then.
        waitWithClock(() -> items.getChildCount() > 0);
        // Finds the row by the item's label text; the assertion fails the test with the label's
        // name when the row is missing.
        View row = row(items, app().getString(item));
        assertNotNull("no submenu item " + app().getString(item), row);
        row.performClick();
        return startNext(home);
    }

    /** Answers the screen's permission request as a user who allows it. */
    private static void allow(Activity a, String permission) {
        // Only the last request is answered, so the calls must follow the screen's order of
        // asking: the shop asks for write access, and asks for read access only after write access
        // has been granted.
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(permission, request.requestedPermissions[0]);
        // Granting in the shadow application makes later permission checks pass; the callback then
        // tells the screen the same thing.
        shadowOf(app()).grantPermissions(permission);
        a.onRequestPermissionsResult(request.requestCode, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
    }

    /** Login -> home page -> "more" -> Buy Product, allowing the storage permissions the shop asks for. */
    private static EcommHomePage openShop() {
        Activity home = login();
        // Both are denied first so that the shop has to ask for them, which leaves requests for
        // allow to answer.
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        EcommHomePage shop = (EcommHomePage) submenu(home, R.id.tvmore, R.string.lbl_buyproduct);
        allow(shop, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        allow(shop, Manifest.permission.READ_EXTERNAL_STORAGE);
        return shop;
    }

    /** The product list of a category page, once its rows are drawn. */
    private static ListView products(EcommHomePage shop, int page) {
        // The fragment and its view are created lazily by the pager, so both can be null for a
        // while.
        waitFor(() -> shop.getFragment(page) != null && shop.getFragment(page).getView() != null);
        ListView list = shop.getFragment(page).getView().findViewById(R.id.product_listview);
        // All rows are drawn once the child count equals the adapter count, for example 3 children
        // for 3 products; this holds only while every row fits on the screen.
        waitWithClock(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
        return list;
    }

    /**
     * As waitFor, with the clock moving on, so that the screen draws its frames (and lays out its lists)
     * and delayed messages arrive (Picasso hands decoded pictures to the screen in batches after 200 ms).
     */
    private static void waitWithClock(BooleanSupplier done) {
        // The deadline is on the wall clock, because the looper's clock moves only when this loop
        // advances it.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in 30 s");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives background threads, such as image decoding, time to finish
            // between clock steps.
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /**
     * Fails with a ClassCastException when the id does not name a TextView inside the row.
     */
    private static String row(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The colour in the middle of the picture an image view shows (0 when it shows none). */
    private static int colour(ImageView image) {
        Drawable d = image.getDrawable();
        // A placeholder or empty view gives 0, which is transparent and so never equals the opaque
        // colours the tests wait for.
        if (!(d instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        // For a 200 by 100 bitmap this samples pixel (100, 50).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static int thumbnailColour(View row) {
        return colour(row.findViewById(R.id.product_img));
    }

    /** Login -> ... -> Buy Product -> the product in the given row of the first category. */
    private static ProductBuy openProduct(int position) {
        // The position indexes a drawn child, so it must be below the child count: 0 to 2 for the
        // first category.
        EcommHomePage shop = openShop();
        ListView list = products(shop, 0);
        // Passing the child view, position and id triggers the list's item click listener as a tap
        // would.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        return (ProductBuy) startNext(shop);
    }

    @Test
    public void catalogueShowsCategoriesAndTheirProductsEachWithItsOwnThumbnail() {
        EcommHomePage shop = openShop();
        TabLayout tabs = shop.findViewById(R.id.viewpagertab);
        waitFor(() -> tabs.getTabCount() == 3);
        // Only the first two tab titles are checked; the third tab is the empty category used
        // below.
        assertEquals("Mobile Accessories", tabs.getTabAt(0).getText().toString());
        assertEquals("Home Appliances", tabs.getTabAt(1).getText().toString());

        ListView list = products(shop, 0);
        assertEquals(3, list.getChildCount());
        String[] names = {"Mobile Charger", "Earphones", "Power Bank"};
        int[] colours = {Color.parseColor("#F4511E"), Color.parseColor("#8E24AA"), Color.parseColor("#00897B")};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], row(list.getChildAt(i), R.id.product_name));
        }
        assertEquals("499.00", row(list.getChildAt(0), R.id.product_price));
        // Three different colours show that each row received its own picture and not a reused
        // one; the wait covers the batched delivery after 200 ms.
        waitWithClock(() -> thumbnailColour(list.getChildAt(0)) == colours[0]
                && thumbnailColour(list.getChildAt(1)) == colours[1]
                && thumbnailColour(list.getChildAt(2)) == colours[2]);
    }

    @Test
    public void buyingAProductPlacesTheOrderAndLowersTheBalance() throws Exception {
        // Row 1 of the first category is Earphones.
        ProductBuy buy = openProduct(1);
        assertEquals("Earphones", text(buy, R.id.sel_prod_name));
        assertEquals("Rs. 299.00", text(buy, R.id.sel_prod_price));
        waitWithClock(() -> colour(buy.findViewById(R.id.image_view)) == Color.parseColor("#8E24AA"));
        // The balance is read after the form opens, so the only change measured is the one this
        // order makes.
        double before = SERVER.state().balance(USER);

        type(buy, R.id.cust_name, "Meena Sharma");
        type(buy, R.id.cust_mob_no, "9988776655");
        // Email is optional: it is left empty in the balance test, and the order still reaches the
        // server.
        type(buy, R.id.cust_email, "meena@mail.example");
        type(buy, R.id.cust_address, "14 Park Street, Kolkata");
        type(buy, R.id.shipping_address, "14 Park Street, Kolkata");
        type(buy, R.id.quantity, "2");
        click(buy, R.id.btn_buy);

        // Any digits are accepted for the order ID; the amount must be exactly Rs 618.00 for two
        // units at 299.00.
        assertTrue(dialogMessage(), dialogMessage().matches("Order placed successfully\\. Order ID \\d+, amount Rs 618\\.00"));
        // A successful order closes the form.
        assertTrue(buy.isFinishing());
        assertEquals(before - 618.00, SERVER.state().balance(USER), 0.001);
    }

    @Test
    public void orderStatusByOrderIdShowsTheOrder() {
        // Order 3001 is expected to exist on the server already, so this test does not depend on
        // the buying test.
        Activity status = submenu(login(), R.id.tvmore, R.string.lbl_productorderstatuss);
        type(status, R.id.order_id, "3001");
        click(status, R.id.btn_Submit);

        RecyclerView list = status.findViewById(R.id.ecomm_report_list);
        waitWithClock(() -> list.getChildCount() > 0);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("3001", row(row, R.id.orderID));
        assertEquals("Earphones", row(row, R.id.productName));
        assertEquals("2", row(row, R.id.productQuantity));
        assertEquals("618.00", row(row, R.id.totalAmount));
        assertEquals("Success", row(row, R.id.prodStatus));
    }

    @Test
    public void aCategoryWithoutProductsShowsNoData() {
        EcommHomePage shop = openShop();
        TabLayout tabs = shop.findViewById(R.id.viewpagertab);
        waitFor(() -> tabs.getTabCount() == 3);
        tabs.getTabAt(2).select();
        waitFor(() -> shop.getFragment(2) != null && shop.getFragment(2).getView() != null
                && shop.getFragment(2).getView().findViewById(R.id.txtNodata).getVisibility() == View.VISIBLE);
        // An empty category shows the no-data text and leaves the list without an adapter.
        assertEquals(null, ((ListView) shop.getFragment(2).getView().findViewById(R.id.product_listview)).getAdapter());
    }

    @Test
    public void buyFormChecksEachFieldBeforeSending() throws Exception {
        ProductBuy buy = openProduct(0);
        double before = SERVER.state().balance(USER);

        // Each press reports only the first failing field, so the fields are fixed one by one in
        // this order: name, mobile, address, shipping address, quantity, then email.
        click(buy, R.id.btn_buy);
        assertEquals(app().getString(R.string.plsentername), error(buy, R.id.cust_name));
        type(buy, R.id.cust_name, "Meena Sharma");
        click(buy, R.id.btn_buy);
        assertEquals(app().getString(R.string.plsentermobileno), error(buy, R.id.cust_mob_no));
        // Nine digits are rejected as too short.
        type(buy, R.id.cust_mob_no, "998877665");
        click(buy, R.id.btn_buy);
        assertEquals(app().getString(R.string.plsenterdigitmobno), error(buy, R.id.cust_mob_no));
        type(buy, R.id.cust_mob_no, "9988776655");
        click(buy, R.id.btn_buy);
        assertEquals(app().getString(R.string.plsenteraddress), error(buy, R.id.cust_address));
        // A bare city name is rejected as an invalid address; the same holds for the shipping
        // address.
        type(buy, R.id.cust_address, "Kolkata");
        click(buy, R.id.btn_buy);
        assertEquals(app().getString(R.string.plsentervalidaddress), error(buy, R.id.cust_address));
        type(buy, R.id.cust_address, "14 Park Street, Kolkata");
        click(buy, R.id.btn_buy);
        assertEquals(app().getString(R.string.plsentershipingdaddress), error(buy, R.id.shipping_address));
        type(buy, R.id.shipping_address, "Kolkata");
        click(buy, R.id.btn_buy);
        assertEquals(app().getString(R.string.plsentervalidshipaddress), error(buy, R.id.shipping_address));
        type(buy, R.id.shipping_address, "14 Park Street, Kolkata");
        click(buy, R.id.btn_buy);
        assertEquals(app().getString(R.string.plsenterquantity), error(buy, R.id.quantity));
        type(buy, R.id.quantity, "1");
        // The email format is checked only once a value has been typed.
        type(buy, R.id.cust_email, "meena.mail.example");
        click(buy, R.id.btn_buy);
        assertEquals(app().getString(R.string.plsenteremailformat), error(buy, R.id.cust_email));

        // No attempt reached the server, so the balance is unchanged.
        assertEquals(before, SERVER.state().balance(USER), 0.001);
    }

    @Test
    public void retailerOrderTakesTheAccountsContactAndCustomerClearsIt() {
        ProductBuy buy = openProduct(0);
        // The retailer option fills in the account's own mobile number and address; the customer
        // option empties both fields.
        buy.findViewById(R.id.retailerRadio).performClick();
        assertEquals(USER, text(buy, R.id.cust_mob_no));
        assertEquals("45 Gandhi Nagar", text(buy, R.id.cust_address));
        buy.findViewById(R.id.custRadio).performClick();
        assertEquals("", text(buy, R.id.cust_mob_no));
        assertEquals("", text(buy, R.id.cust_address));
    }

    @Test
    public void anOrderBeyondTheBalanceIsRefused() throws Exception {
        ProductBuy buy = openProduct(2);
        double before = SERVER.state().balance(USER);
        type(buy, R.id.cust_name, "Meena Sharma");
        type(buy, R.id.cust_mob_no, "9988776655");
        type(buy, R.id.cust_address, "14 Park Street, Kolkata");
        type(buy, R.id.shipping_address, "14 Park Street, Kolkata");
        // A hundred units push the cost past the balance.
        type(buy, R.id.quantity, "100");
        click(buy, R.id.btn_buy);

        assertEquals("Insufficient balance. The order costs Rs 95900.00", dialogMessage());
        // A refused order keeps the form open and leaves the balance as it was.
        assertFalse(buy.isFinishing());
        assertEquals(before, SERVER.state().balance(USER), 0.001);
    }

    @Test
    public void orderStatusTakesADateOrAnIdButNotBoth() {
        EcommReportInput status = (EcommReportInput) submenu(login(), R.id.tvmore, R.string.lbl_productorderstatuss);
        // With neither a date nor an id, the length message is shown.
        click(status, R.id.btn_Submit);
        assertEquals(app().getString(R.string.valid_orderlenfth), dialogMessage());

        click(status, R.id.order_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so 0 is January, shown as "15/1/2025 " with a trailing space.
        picker.updateDate(2025, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("15/1/2025 ", text(status, R.id.order_date));
        type(status, R.id.order_id, "3001");
        click(status, R.id.btn_Submit);
        // Entering both a date and an id is rejected.
        assertEquals(app().getString(R.string.valid_order), dialogMessage());

        // Clearing the id leaves only the date, which finds order 3001.
        type(status, R.id.order_id, "");
        click(status, R.id.btn_Submit);
        RecyclerView list = status.findViewById(R.id.ecomm_report_list);
        waitWithClock(() -> list.getChildCount() > 0);
        assertEquals(1, list.getChildCount());
        assertEquals("3001", row(list.getChildAt(0), R.id.orderID));

        click(status, R.id.order_date);
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // No order exists on 16 January, so the search reports that nothing was found.
        picker.updateDate(2025, 0, 16);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(status, R.id.btn_Submit);
        assertEquals("No order found", dialogMessage());
    }
}
