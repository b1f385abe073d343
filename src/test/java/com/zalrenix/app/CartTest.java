/*
 * Drives the cart, address and checkout screens end to end and checks what each step leaves on
 * screen and in storage. Each test first sets up a logged-in user and a stored cart through
 * helpers from AppTest, then opens a screen, taps its views and follows the activities it starts.
 * It reads the stored cart through saved() and the stored addresses through addresses() and
 * names(). Static state in UtilApp and CheckOut is shared with the app, so tests clear or set it
 * before starting a screen. The two slot lists are also static, so a test clears them to be sure
 * the slots it waits for come from its own screen.
 */
package com.zalrenix.app;

import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.dalvafen.app.R;
import com.google.gson.Gson;
import com.zalrenix.app.activity.*;
import com.zalrenix.app.model.*;

import java.text.SimpleDateFormat;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

import org.junit.Test;

/** The cart, addresses and checkout. */
public class CartTest extends AppTest {
    static final String NUMBER = "9000000006";

    @Test
    public void cartChangesQuantitiesAndChecksOutToTheAddressForm() {
        // The cart totals 49 × 1 + 229 × 3 = 49 + 687 = 736. The fourth argument acts as a
        // per-item limit: P106 already holds 3 of its 3.
        loggedIn(NUMBER, item("P102", "49", "1", "6"), item("P106", "229", "3", "3"));
        click(home().findViewById(R.id.cardclickedframe));
        SelectedCartItems cart = next(SelectedCartItems.class);
        assertEquals("₹ 736", text(cart, R.id.totalprice));
        // One more P102 gives 49 × 2 + 687 = 785. The stored cart is updated at once, not only
        // when leaving the screen.
        click(row(list(cart), 0).findViewById(R.id.cfa_btn_plus1));
        assertEquals("2", text(row(list(cart), 0), R.id.cfa_tv_itemcount));
        assertEquals("₹ 785", text(cart, R.id.totalprice));
        assertEquals("P102x2 P106x3", saved());
        click(row(list(cart), 0).findViewById(R.id.cfa_btn_minus1));
        assertEquals("₹ 736", text(cart, R.id.totalprice));
        assertEquals("P102x1 P106x3", saved());
        // Checkout is expected to reset this flag to 0, so any nonzero starting value proves the
        // reset.
        UtilApp.activitystate = 5;
        click(cart.findViewById(R.id.checkout));
        nextIntent(UserAddressActivity.class);
        assertEquals(0, UtilApp.activitystate);
    }

    @Test
    public void cartStopsAtTheMaximumAndClosesWhenEmptied() {
        loggedIn(NUMBER, item("P102", "49", "1", "6"), item("P106", "229", "3", "3"));
        // The cart is started directly, so it does not depend on the home screen's shipping data.
        SelectedCartItems cart = start(SelectedCartItems.class);
        // Row 1 is P106 at its limit of 3. The tap is refused with a snackbar, and neither the
        // count nor the stored cart changes.
        click(row(list(cart), 1).findViewById(R.id.cfa_btn_plus1));
        assertEquals("You have reached maximum", snackbar(cart));
        assertEquals("3", text(row(list(cart), 1), R.id.cfa_tv_itemcount));
        assertEquals("P102x1 P106x3", saved());
        // Taking P102 from 1 to 0 drops its row and its stored entry. Only P106 is left: 229 × 3 =
        // 687.
        click(row(list(cart), 0).findViewById(R.id.cfa_btn_minus1));
        assertEquals(1, list(cart).getAdapter().getItemCount());
        assertEquals("P106x3", saved());
        assertEquals("₹ 687", text(cart, R.id.totalprice));
        // Three taps take P106 from 3 to 0. The emptied cart closes itself and leaves nothing
        // stored.
        for (int i = 0; i < 3; i++) click(row(list(cart), 0).findViewById(R.id.cfa_btn_minus1));
        assertTrue(cart.isFinishing());
        assertEquals("", saved());
    }

    @Test
    public void newAddressIsSavedAndOpensCheckout() {
        loggedIn(NUMBER, item("P102", "49", "2", "6"));
        // With the flag at 0, saving a new address is expected to go on to CheckOut.
        UtilApp.activitystate = 0;
        UserAddressActivity form = start(UserAddressActivity.class);
        // The form fills the phone field with the logged-in number.
        assertEquals(NUMBER, text(form, R.id.editPhone));
        fill(form, "Asha", "asha@example.com", "12 MG Road");
        click(form.findViewById(R.id.cardclicked));
        assertTrue(form.isFinishing());
        UserAddressBeans a = addresses()[0];
        // The saved address takes its city and region id from the chosen location. In these tests
        // that location is Koramangala, with id 1.
        assertEquals("Asha 12 MG Road " + NUMBER + " Koramangala, Bangalore 1",
                a.getFirstName() + " " + a.getAddress() + " " + a.getPhone() + " " + a.getCity() + " " + a.getRegion_id());
        CheckOut checkout = next(CheckOut.class);
        assertTrue(text(checkout, R.id.address).startsWith("Asha Rao\n12 MG Road"));
    }

    @Test
    public void addressFormRefusesEachBadField() {
        loggedIn(NUMBER, item("P102", "49", "2", "6"));
        UserAddressActivity form = start(UserAddressActivity.class);
        // Each case breaks one field and leaves the others valid, so the error on that field must
        // come from that field alone.
        fill(form, "", "asha@example.com", "12 MG Road");
        click(form.findViewById(R.id.cardclicked));
        assertEquals("FirstName cannot be empty", error(form, R.id.editFirstName));
        fill(form, "Asha", "asha@example", "12 MG Road");
        click(form.findViewById(R.id.cardclicked));
        assertEquals("Please Enter correct Email", error(form, R.id.editEmail));
        fill(form, "Asha", "asha@example.com", "");
        click(form.findViewById(R.id.cardclicked));
        assertEquals("Address cannot be empty", error(form, R.id.editAddress));
        // Nothing is stored after three refused saves. Gson gives null when there is no stored
        // JSON, which addresses() then returns.
        assertNull(addresses());
        assertFalse(form.isFinishing());
        assertNull(shadowApp().getNextStartedActivity());
    }

    @Test
    public void savedAddressesOfTheLocationAreListedEditedAndDeleted() {
        loggedIn(NUMBER);
        // Only Asha gets an email. The others keep the empty email that address() gives them.
        UserAddressBeans asha = address("0", "Asha", "1");
        asha.setEmail("asha@example.com");
        // Ravi is in region 2 and the other three are in region 1, so the list should show 3 of
        // the 4 stored addresses.
        saveAddresses(asha, address("1", "Ravi", "2"), address("2", "Kiran", "1"), address("3", "Meena", "1"));
        AddressDisplayActivity list = start(AddressDisplayActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        assertEquals(3, rows.getAdapter().getItemCount());
        // Row 0's holder, bound to Asha who has an email, is rebound to position 1 (Kiran). Her
        // email view must then be hidden and not keep Asha's.
        RecyclerView.ViewHolder reused = rows.getChildViewHolder(row(rows, 0));
        ((RecyclerView.Adapter) rows.getAdapter()).onBindViewHolder(reused, 1);
        assertEquals("Kiran has no email", View.GONE, reused.itemView.findViewById(R.id.aEmail).getVisibility());
        // Rebinds every row so the rows read after this show their own addresses again.
        rows.getAdapter().notifyDataSetChanged();
        assertEquals("Meena", text(row(rows, 2), R.id.aFirstName));

        // Row 2 is Meena. Editing keeps the ids and order of all four stored addresses, Ravi
        // included, and changes only Meena's street.
        click(row(rows, 2).findViewById(R.id.editaddresss));
        EditAddress edit = next(EditAddress.class);
        assertEquals("Meena", text(edit, R.id.editFirstName));
        ((EditText) edit.findViewById(R.id.editAddress)).setText("7 Church Street");
        click(edit.findViewById(R.id.cardclicked));
        assertTrue(edit.isFinishing());
        assertEquals("0Asha 1Ravi 2Kiran 3Meena:7 Church Street", names());

        // Deleting Asha renumbers the remaining stored ids from 0, so Kiran becomes 1 and Meena 2,
        // and the shown list drops to 2 rows.
        click(row(rows, 0).findViewById(R.id.deleteadress));
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("0Ravi 1Kiran 2Meena:7 Church Street", names());
        // a second delete on the same screen removes the tapped row's address, and an edit then opens the right one
        click(row(rows, 0).findViewById(R.id.deleteadress));
        assertEquals("Meena", text(row(rows, 0), R.id.aFirstName));
        assertEquals("0Ravi 1Meena:7 Church Street", names());
        click(row(rows, 0).findViewById(R.id.editaddresss));
        assertEquals("Meena", text(next(EditAddress.class), R.id.editFirstName));
    }

    @Test
    public void orderIsPlacedWithSlotAndCouponAndShowsInOrderHistory() {
        // Subtotal is 49 × 2 + 119 × 1 = 217. That is below the free-shipping amount, so 40 is
        // added, giving 257. The first count is the number of distinct items, not units.
        loggedIn(NUMBER, item("P102", "49", "2", "6"), item("P105", "119", "1", "5"));
        CheckOut.tomorrowdeliverArraylist.clear();
        saveAddresses(address("0", "Asha", "1"));
        click(home().findViewById(R.id.cardclickedframe));
        click(next(SelectedCartItems.class).findViewById(R.id.checkout));
        AddressDisplayActivity pick = next(AddressDisplayActivity.class);
        // Tapping a saved address from the checkout path stores it as the single selected address
        // and opens CheckOut.
        click(row(pick.findViewById(R.id.recyclerview), 0));
        CheckOut checkout = next(CheckOut.class);
        assertEquals("Asha", UtilApp.selectedaddress.get(0).getFirstName());
        assertEquals("2 ₹ 217.00 ₹ 40.00 ₹ 257.00", totals(checkout));

        waitFor(() -> !CheckOut.tomorrowdeliverArraylist.isEmpty());
        click(checkout.findViewById(R.id.tomorrow));
        TimeSlotsDialogs slots = next(TimeSlotsDialogs.class);
        // Picking the first slot closes the dialog and writes its day and time back to CheckOut.
        click(slot(slots, 0));
        assertTrue(slots.isFinishing());
        assertEquals("Tomorrow 07:00 AM - 09:00 AM", text(checkout, R.id.slot));

        // Coupon group 0 is FRESH100, which applies to this 217 subtotal.
        coupon(checkout, 0);
        assertEquals("FRESH100", text(checkout, R.id.coupon));

        // Placing the order empties both the in-memory cart and the stored cart, and then opens
        // order history.
        click(checkout.findViewById(R.id.placeorder));
        waitFor(checkout::isFinishing);
        assertTrue(UtilApp.selectedDataArray.isEmpty());
        assertEquals("", saved());
        Activity history = next(OrderHistory.class);
        RecyclerView orders = history.findViewById(R.id.recyclerview);
        waitFor(() -> orders.getAdapter() != null);
        assertEquals(1, orders.getAdapter().getItemCount());
        View order = row(orders, 0);
        // The order number is a 1 followed by five digits. The date is today's in day-month-year
        // form.
        assertTrue(text(order, R.id.ordernumber).matches("Order# 1\\d{5}"));
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(order, R.id.orderdate));
    }

    @Test
    public void shippingIsChargedOnlyBelowTheThreshold() {
        // 20 × 5 = 100 is under the free-shipping amount, so 40 is charged. 229 × 2 + 42 = 500
        // reaches it exactly and pays 0, so shipping applies only strictly below it.
        loggedIn(NUMBER, item("P115", "20", "5", "6"));
        home();
        assertEquals("1 ₹ 100.00 ₹ 40.00 ₹ 140.00", totals(checkout()));
        // loggedIn is called again to replace the stored cart before a second CheckOut starts.
        loggedIn(NUMBER, item("P106", "229", "2", "3"), item("P110", "42", "1", "4"));
        assertEquals("2 ₹ 500.00 ₹ 0.00 ₹ 500.00", totals(checkout()));
    }

    @Test
    public void couponBelowItsMinimumAndOrderWithoutSlotAreRefused() {
        loggedIn(NUMBER, item("P115", "20", "5", "6"));
        CheckOut checkout = checkout();
        // Group 1 needs at least 300, and this cart is 100. The coupon field stays empty.
        ViewCoupanCode coupons = coupon(checkout, 1);
        assertEquals("Minimum order should be Rs. 300", snackbar(coupons));
        assertEquals("", text(checkout, R.id.coupon));
        // No slot has been picked, so the order is refused, the screen stays, and nothing is
        // started.
        click(checkout.findViewById(R.id.placeorder));
        assertEquals("Please select a delivery slot", snackbar(checkout));
        assertFalse(checkout.isFinishing());
        assertNull(shadowApp().getNextStartedActivity());
        // The default locale is process-wide, so it is put back in finally even when applying the
        // coupon fails.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // formats 100.0 as "100,00"
        try {
            coupon(checkout, 0);
        } finally {
            Locale.setDefault(locale);
        }
        // FRESH100 still applies when amounts are formatted with a comma.
        assertEquals("FRESH100", text(checkout, R.id.coupon));
    }

    @Test
    public void todaySlotsStartingWithinTheHourAreDisabled() {
        loggedIn(NUMBER, item("P115", "20", "5", "6"));
        CheckOut checkout = checkout();
        // Waits for the today slots, then takes the time once. The enabled check below compares
        // every slot against this same moment.
        waitFor(() -> !CheckOut.todaydeliverArraylist.isEmpty());
        LocalDateTime now = LocalDateTime.now();
        click(checkout.findViewById(R.id.today));
        TimeSlotsDialogs slots = next(TimeSlotsDialogs.class);
        assertEquals(7, ((ListView) slots.findViewById(R.id.listView)).getAdapter().getCount());
        for (int i = 0; i < 7; i++) {
            View row = slot(slots, i);
            String display = text(row, R.id.slote_name); // "07:00 AM - 09:00 AM"
            LocalTime start = LocalTime.parse(display.substring(0, 8), DateTimeFormatter.ofPattern("hh:mm a", Locale.US));
            // A slot is open when its start today is at least one hour away. For example, at 08:30
            // a 09:00 slot is closed because 09:00 is before 09:30, while a 09:30 slot is open.
            boolean open = !now.with(start).isBefore(now.plusHours(1));
            // The row and its radio button must both follow the same rule.
            assertEquals(display, open, row.isEnabled());
            assertEquals(display, open, row.findViewById(R.id.radioButton).isEnabled());
        }
    }

    /**
     * The home screen loads the shipping rule. Waiting until it is nonzero makes sure later totals
     * use the real rule and not 0.
     */
    private Activity home() {
        Activity home = start(Maincategories.class);
        waitFor(() -> UtilApp.shipping > 0);
        return home;
    }

    /** CheckOut for the saved cart, with an address picked as AddressDisplayActivity picks it. */
    private CheckOut checkout() {
        // Clears the static today slots and the picked address so the next CheckOut starts only
        // from what this helper sets.
        CheckOut.todaydeliverArraylist.clear();
        UtilApp.selectedaddress.clear();
        UtilApp.selectedaddress.add(address("0", "Asha", "1"));
        return start(CheckOut.class);
    }

    /** Opens the coupons from CheckOut, taps the group and applies it. */
    private ViewCoupanCode coupon(CheckOut checkout, int group) {
        // The coupon list fills asynchronously, so the group is clicked only once at least one
        // group exists.
        click(checkout.findViewById(R.id.applycoupon));
        ViewCoupanCode coupons = next(ViewCoupanCode.class);
        ExpandableListView groups = coupons.findViewById(R.id.lvExp);
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() > 0);
        // The same index is passed as both position and id.
        groups.performItemClick(null, group, group);
        click(coupons.findViewById(R.id.applycoupan));
        return coupons;
    }

    private static View slot(TimeSlotsDialogs slots, int i) {
        ListView lv = slots.findViewById(R.id.listView);
        // Builds the row with no view to reuse, so it shows exactly position i.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerview);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String totals(CheckOut c) {
        return text(c, R.id.itemcount) + " " + text(c, R.id.subtotal) + " " + text(c, R.id.shipping) + " " + text(c, R.id.total);
    }

    private static String error(Activity a, int id) {
        // String.valueOf turns a missing error into "null", so a field with no error fails the
        // equality check instead of throwing.
        return String.valueOf(((EditText) a.findViewById(id)).getError());
    }

    private static void fill(Activity form, String... values) {
        // Only the first three values are used, in the order first name, email, address; the last
        // name is always "Rao". Fewer than three values throws.
        int[] ids = {R.id.editFirstName, R.id.editEmail, R.id.editAddress, R.id.editLastName};
        for (int i = 0; i < 4; i++) ((EditText) form.findViewById(ids[i])).setText(i < 3 ? values[i] : "Rao");
    }

    /** The cart as stored in the database: "CODExCOUNT ...". */
    private static String saved() {
        String s = "";
        // Joins each stored item as code, "x" and count, each after a space. The trim removes the
        // leading space, and an empty cart gives "".
        for (SelectedDataModal m : UtilApp.getDataFromDatabase(app())) s += " " + m.getCode() + "x" + m.getTotalcount();
        return s.trim();
    }

    /** An address as UserAddressActivity makes it. */
    private static UserAddressBeans address(String id, String first, String region) {
        // Gson parses leniently, so the unquoted keys and values are read, and the phone is taken
        // as the NUMBER text.
        return new Gson().fromJson("{id:" + id + ",firstName:" + first + ",lastName:Rao,email:'',phone:" + NUMBER
                + ",city:'Koramangala, Bangalore',address:'12 MG Road',region_id:" + region + "}", UserAddressBeans.class);
    }

    /** Stores addresses as UserAddressActivity does. */
    private static void saveAddresses(UserAddressBeans... list) {
        // Overwrites the stored address list with the JSON array of the given beans.
        new DataManageDataBase(app()).UpdateData("1", "ads", new Gson().toJson(list));
    }

    private static UserAddressBeans[] addresses() {
        return new Gson().fromJson(new DataManageDataBase(app()).getAddress(), UserAddressBeans[].class);
    }

    /** Saved ids, first names and (where not the default) addresses. */
    private static String names() {
        String s = "";
        // Ids and first names run together, such as "0Asha". A street is added after ":" only
        // where it differs from "12 MG Road".
        for (UserAddressBeans a : addresses())
            s += " " + a.getId() + a.getFirstName() + (a.getAddress().equals("12 MG Road") ? "" : ":" + a.getAddress());
        return s.trim();
    }
}
