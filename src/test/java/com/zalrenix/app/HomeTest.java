/*
 * Checks the location picker, the home screen, its navigation drawer, and logout followed by a new
 * login. Each test stores a logged-in state through AppTest helpers, starts a screen, and follows
 * the intents it fires, reading shared preferences and UtilApp statics to see what was saved. The
 * server's location list, shipping rule, banners and OTP arrive asynchronously, so the tests wait
 * on a closed loader or a set value before asserting. The drawer is driven through its menu with
 * performIdentifierAction and not by touch.
 */
package com.zalrenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvafen.app.R;
import com.google.gson.Gson;
import com.zalrenix.app.activity.AboutUsActivity;
import com.zalrenix.app.activity.AddressDisplayActivity;
import com.zalrenix.app.activity.Categories;
import com.zalrenix.app.activity.CustomerLocations;
import com.zalrenix.app.activity.DataManageDataBase;
import com.zalrenix.app.activity.LoginScreen;
import com.zalrenix.app.activity.LogoutScreen;
import com.zalrenix.app.activity.Maincategories;
import com.zalrenix.app.activity.MyOffer;
import com.zalrenix.app.activity.OrderHistory;
import com.zalrenix.app.activity.OtpVerifications;
import com.zalrenix.app.activity.PopupBanner;
import com.zalrenix.app.activity.SelectedCartItems;
import com.zalrenix.app.activity.UserAddressActivity;
import com.zalrenix.app.model.UserAddressBeans;
import com.zalrenix.app.model.UtilApp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTest {
    /**
     * The category id expected for each home grid cell, in grid order. Cell i must send SLUGS[i]
     * as its "url" extra.
     */
    static final String[] SLUGS = {"267", "270", "278", "286", "307", "308", "336"};

    @Test
    public void chooseLocationEmptiesTheCartAndOpensHomeWithThePopupOnce() throws Exception {
        // A stored number with popup "no" puts the user past login but before the one-time banner.
        pref().edit().putString("mobilenumberotp", "9876543210").putString("popup", "no").commit();
        // Puts a cart in storage so the test can check that choosing a location deletes it.
        UtilApp.insertdata(app(), new ArrayList<>(Arrays.asList(item("P101", "149", "2", "5"))));
        CustomerLocations screen = start(CustomerLocations.class);
        RecyclerView list = locations(screen);
        ((EditText) screen.findViewById(R.id.editText2)).setText("indira");
        // "indira" matches only Indiranagar, and capitals in the location name do not stop the
        // match.
        assertEquals(Arrays.asList("Indiranagar, Bangalore"), rows(list));

        // Choosing a location saves its name and id ("2" here), empties the stored cart, and goes
        // to home with a count of 0.
        click(row(list, 0));
        assertTrue(screen.isFinishing());
        assertEquals("Indiranagar, Bangalore", pref().getString("selectedlocations", null));
        assertEquals("2", pref().getString("locationid", null));
        assertTrue(UtilApp.getDataFromDatabase(app()).isEmpty());
        Maincategories home = next(Maincategories.class);
        assertEquals("Indiranagar, Bangalore", text(home, R.id.locationtext));
        assertEquals("0", text(home, R.id.itemcounts));

        PopupBanner popup = next(PopupBanner.class);
        // Once the banner has been opened, popup is set to "yes".
        assertEquals("yes", pref().getString("popup", null));
        ImageView banner = popup.findViewById(R.id.bannerimage);
        waitFor(() -> banner.getTag() != null);
        // The banner's tag is read by reflection through its field named "model" to get the image
        // address it was asked to load. The image comes from the local server.
        Field model = banner.getTag().getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertEquals("http://127.0.0.1/img/banner-fruits.png", model.get(banner.getTag()));
        click(banner);
        assertTrue(popup.isFinishing());

        // With popup now "yes", opening home again starts nothing.
        start(Maincategories.class);
        assertNull("the popup shows only once", shadowApp().getNextStartedActivity());
    }

    @Test
    public void locationSearchIgnoresCaseSpacesAndCommas() {
        loggedIn("9876543210");
        CustomerLocations screen = start(CustomerLocations.class);
        // The title shows the location already chosen at login.
        assertEquals("Koramangala, Bangalore", text(screen, R.id.title));
        RecyclerView list = locations(screen);
        EditText box = screen.findViewById(R.id.editText2);
        box.setText("BANGALORE");
        assertEquals(Arrays.asList("Koramangala, Bangalore", "Indiranagar, Bangalore", "HSR Layout, Bangalore"),
                rows(list));
        // "layout,bang" matches "HSR Layout, Bangalore", so spaces and commas in the name are
        // ignored when it is compared.
        box.setText("layout,bang");
        assertEquals(Arrays.asList("HSR Layout, Bangalore"), rows(list));
        box.setText("Delhi");
        assertEquals(Arrays.asList(), rows(list));
        // An empty search removes the adapter instead of listing every location.
        box.setText("");
        assertNull(list.getAdapter());
    }

    @Test
    public void homeShowsTheCategoriesTheCartBarAndTheShippingRule() {
        // Cart total: 149 × 2 + 32 × 1 = 330. The count shows 2 distinct items.
        loggedIn("9876543210", item("P101", "149", "2", "5"), item("P103", "32", "1", "6"));
        Maincategories home = start(Maincategories.class);
        assertNull("no popup when popup is yes", shadowApp().getNextStartedActivity());
        assertEquals("2", text(home, R.id.itemcounts));
        assertEquals("₹ 330", text(home, R.id.price));
        TextView header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.number);
        assertEquals("9876543210", header.getText().toString());
        // The home screen loads a free-shipping amount of 500 and a charge of 40, the values
        // CartTest's totals depend on.
        waitFor(() -> UtilApp.shipping == 500 && UtilApp.shippingamount == 40);

        GridView grid = home.findViewById(R.id.grid_view);
        assertEquals(SLUGS.length, grid.getAdapter().getCount());
        for (int i = 0; i < SLUGS.length; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            String name = ((TextView) cell.findViewById(R.id.grid_text)).getText().toString();
            // Each cell sends its category id, its own label and its position as the image index.
            grid.performItemClick(cell, i, i);
            Intent intent = nextIntent(Categories.class);
            assertEquals(SLUGS[i], intent.getStringExtra("url"));
            assertEquals(name, intent.getStringExtra("name"));
            assertEquals(i, intent.getIntExtra("image", -1));
        }
        assertEquals("Fruits & Vegetables", ((TextView) grid.getAdapter().getView(0, null, grid)
                .findViewById(R.id.grid_text)).getText().toString());

        click(home.findViewById(R.id.cardclicked));
        nextIntent(SelectedCartItems.class);
    }

    @Test
    public void eachDrawerItemOpensItsScreenOrIntent() {
        loggedIn("9876543210");
        // Expected to be reset to 0 by one of the drawer items below.
        UtilApp.activitystate = 1;
        Maincategories home = start(Maincategories.class);
        Object[][] items = {
                {R.id.shareApp, Intent.ACTION_SEND}, {R.id.callUs, Intent.ACTION_DIAL}, {R.id.rateUs, Intent.ACTION_VIEW},
                {R.id.myoffer, MyOffer.class}, {R.id.aboutMe, AboutUsActivity.class},
                {R.id.editlocations, CustomerLocations.class}, {R.id.editaddresss, UserAddressActivity.class},
                {R.id.myorder, OrderHistory.class}};
        // Class entries must start that activity, and action entries must start an intent with
        // that action. Every item has to start something, or the null intent would throw.
        for (Object[] item : items) {
            drawer(home).performIdentifierAction((Integer) item[0], 0);
            Intent intent = shadowApp().getNextStartedActivity();
            if (item[1] instanceof Class) {
                assertEquals(((Class<?>) item[1]).getName(), intent.getComponent().getClassName());
            } else {
                assertEquals(item[1], intent.getAction());
            }
        }
        assertEquals(0, UtilApp.activitystate);

        // My Cart with an empty cart shows a snackbar and starts nothing.
        drawer(home).performIdentifierAction(R.id.MyCart, 0);
        assertEquals("Your ZalreNix is empty", snackbar(home));
        assertNull(shadowApp().getNextStartedActivity());

        AboutUsActivity about = start(AboutUsActivity.class);
        assertEquals(app().getString(R.string.about_us), text(about, R.id.abouttext));
        // The up button closes About Us.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void myAddressesListsOnlyAddressesOfTheChosenLocation() {
        loggedIn("9876543210", item("P101", "149", "1", "5"));
        // The only stored address is in region 2, not the current location, so My Addresses opens
        // the new-address form.
        saveAddressFor("2");
        Maincategories home = start(Maincategories.class);
        drawer(home).performIdentifierAction(R.id.editaddresss, 0);
        nextIntent(UserAddressActivity.class);

        // Once an address in the current region exists, both the drawer item and the checkout bar
        // open the address list.
        saveAddressFor("2", "1");
        drawer(home).performIdentifierAction(R.id.editaddresss, 0);
        nextIntent(AddressDisplayActivity.class);
        click(home.findViewById(R.id.c_rl_chkout));
        nextIntent(AddressDisplayActivity.class);
    }

    @Test
    public void theCartAnimationStopsWhileHomeIsPaused() {
        loggedIn("9876543210", item("P101", "149", "1", "5"));
        ActivityController<Maincategories> home = Robolectric.buildActivity(Maincategories.class).setup();
        waitFor(() -> UtilApp.shipping > 0);
        // Going through pause, resume and pause again makes sure the animation started by resume
        // is stopped again.
        home.pause().resume().pause();
        assertNothingScheduled("cart animation");
    }

    @Test
    public void logoutAndLogInAgainGoesStraightHome() {
        loggedIn("9876543210");
        Maincategories home = start(Maincategories.class);
        drawer(home).performIdentifierAction(R.id.logout, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Answering no closes the dialog and keeps the stored number.
        click(dialog.findViewById(R.id.no));
        assertFalse(dialog.isShowing());
        assertEquals("9876543210", pref().getString("mobilenumberotp", null));
        assertNull(shadowApp().getNextStartedActivity());

        drawer(home).performIdentifierAction(R.id.logout, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        assertNull(pref().getString("mobilenumberotp", null));
        LogoutScreen out = next(LogoutScreen.class);
        click(out.findViewById(R.id.veryfybutton));
        assertTrue(out.isFinishing());
        Intent again = nextIntent(LoginScreen.class);
        assertEquals("logout", again.getStringExtra("type"));

        // Typing ten digits is enough to request an OTP, and no button is tapped. The OTP is
        // cleared first so the wait sees the new one.
        LoginScreen login = start(LoginScreen.class, again);
        LoginScreen.otp = null;
        ((EditText) login.findViewById(R.id.mobilenumber)).setText("9123456780");
        waitFor(() -> LoginScreen.otp != null);
        OtpVerifications verify = next(OtpVerifications.class);
        ((EditText) verify.findViewById(R.id.otp)).setText(LoginScreen.otp);
        click(verify.findViewById(R.id.verify));
        assertEquals("9123456780", pref().getString("mobilenumberotp", null));
        Maincategories back = next(Maincategories.class);
        // After the new login, the app goes straight home. The location chosen earlier is kept, so
        // the location screen is skipped.
        assertEquals("Koramangala, Bangalore", text(back, R.id.locationtext));
    }

    private static Menu drawer(Maincategories home) {
        return ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
    }

    /** The location list, once the server's locations arrived (the loader closes). */
    private static RecyclerView locations(CustomerLocations screen) {
        // The loader closes when the server's locations have arrived, and only then are the rows
        // read.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return screen.findViewById(R.id.my_recycler_view);
    }

    /**
     * The shown names in row order. Each row is built through row() from AppTest.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.textView4)).getText().toString());
        }
        return names;
    }

    /** Saves addresses (one per location id) as UserAddressActivity does. */
    private static void saveAddressFor(String... regionIds) {
        // Ids run from 0 in argument order, matching how the app numbers stored addresses.
        List<UserAddressBeans> addresses = new ArrayList<>();
        for (String region : regionIds) {
            UserAddressBeans address = new UserAddressBeans();
            address.setId("" + addresses.size());
            address.setFirstName("Asha");
            address.setAddress("12 Main Road");
            address.setRegion_id(region);
            addresses.add(address);
        }
        new DataManageDataBase(app()).UpdateData("1", "ads", new Gson().toJson(addresses));
    }
}
