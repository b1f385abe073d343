/*
 * Robolectric tests of browsing and the cart: opening a category from home, adding and removing
 * products and variants, refusing counts past a maximum, and searching. Each test logs in with its
 * own number and, where needed, seeded cart lines, then drives the screens through the base class
 * helpers. The cart is checked in three places at once: UtilApp.selectedDataArray, the database
 * read by UtilApp.getDataFromDatabase, and the Categories cart bar. The assertions show Apple as
 * P101 and Banana Robusta as P102 in the first tab.
 */
package com.zalrenix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvafen.app.R;
import com.zalrenix.app.activity.Categories;
import com.zalrenix.app.activity.CategoriesGradietViews;
import com.zalrenix.app.activity.Maincategories;
import com.zalrenix.app.activity.SearchProductList;
import com.zalrenix.app.model.SelectedDataModal;
import com.zalrenix.app.model.UtilApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class BrowseTest extends AppTest {

    @Test
    public void openACategoryFromHomeAndAddAndRemoveAnItem() {
        loggedIn("9000000501");
        Maincategories home = start(Maincategories.class);
        GridView grid = home.findViewById(R.id.grid_view);
        // Clicking grid item 0 opens the first main category.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Categories category = next(Categories.class);
        TabLayout tabs = category.findViewById(R.id.tabs);
        // Tabs appear only after the category request answers, so the test polls instead of
        // asserting at once.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("Fresh Fruits", tabs.getTabAt(0).getText().toString());
        assertEquals("Fresh Vegetables", tabs.getTabAt(1).getText().toString());
        RecyclerView list = tab(category, 0);
        assertEquals(Arrays.asList("Apple", "Banana Robusta"), names(list));

        click(row(list, 1).findViewById(R.id.cfa_btn_plus1));
        click(row(list, 1).findViewById(R.id.cfa_btn_plus1));
        // Two clicks on plus from 0 give 2. The bar shows ₹ 98 because 2 × 49 formatted with
        // "##.##" drops the decimals.
        assertEquals("2", count(list, 1));
        assertCart(category, "P102", "2", "₹ 98");
        click(row(list, 1).findViewById(R.id.cfa_btn_minus1));
        assertEquals("1", count(list, 1));
        assertCart(category, "P102", "1", "₹ 49");
    }

    @Test
    public void maximumIsRefusedAndZeroLeavesTheCart() {
        // P102 is seeded with a saved count of 5, as the first assertion checks.
        loggedIn("9000000502", item("P101", "149", "1", "5"), item("P102", "49", "5", "6"));
        Categories category = start(Categories.class, categoryIntent());
        RecyclerView list = tab(category, 0);
        assertEquals("the row shows the saved count", "5", count(list, 1));

        click(row(list, 1).findViewById(R.id.cfa_btn_plus1));
        assertEquals("6", count(list, 1));
        // The second plus at 6 is refused: the row, the saved count and the database all stay at
        // 6.
        click(row(list, 1).findViewById(R.id.cfa_btn_plus1));
        assertEquals("You have reached maximum", snackbar(category));
        assertEquals("6", count(list, 1));
        assertEquals("6", find(UtilApp.getDataFromDatabase(app()), "P102").getTotalcount());

        // Apple starts at 1. The first minus takes it to 0 and the second leaves it at 0. A zero
        // count drops it from the cart, leaving only P102 at 6 × 49 = 294.
        click(row(list, 0).findViewById(R.id.cfa_btn_minus1));
        click(row(list, 0).findViewById(R.id.cfa_btn_minus1));
        assertEquals("0", count(list, 0));
        assertCart(category, "P102", "6", "₹ 294");
    }

    @Test
    public void pickAVariantOfAProduct() {
        loggedIn("9000000503");
        // Built with a controller so the category screen can be stopped while the variant screen
        // is open and resumed afterwards.
        ActivityController<Categories> controller = Robolectric.buildActivity(Categories.class, categoryIntent()).setup();
        Categories category = controller.get();
        RecyclerView list = tab(category, 0);
        click(row(list, 0));
        CategoriesGradietViews variants = next(CategoriesGradietViews.class);
        controller.pause().stop();
        assertEquals("Apple", text(variants, R.id.productname));
        RecyclerView options = variants.findViewById(R.id.recyclerview);
        assertEquals(2, options.getAdapter().getItemCount());
        assertEquals("500 g", ((TextView) row(options, 0).findViewById(R.id.cga_tv_weight)).getText().toString());

        click(row(options, 0).findViewById(R.id.cga_btn_increase));
        assertEquals("1", ((TextView) row(options, 0).findViewById(R.id.cga_tv_itemcount)).getText().toString());
        // Resuming runs Categories.onResume, which reloads the cart from the database and redraws
        // the bar with the variant's line.
        controller.restart().resume();
        assertCart(category, "P101A", "1", "₹ 79");
        // The variant is saved under its own code, P101A, so the Apple row's count is untouched.
        assertEquals("the product itself is not in the cart", "0", count(tab(category, 0), 0));
    }

    @Test
    public void variantAtItsMaximumIsRefused() {
        // P101B is seeded with a saved count of 3, which the variant row shows and which the next
        // increase cannot pass.
        loggedIn("9000000504", item("P101B", "289", "3", "3"));
        Categories category = start(Categories.class, categoryIntent());
        click(row(tab(category, 0), 0));
        CategoriesGradietViews variants = next(CategoriesGradietViews.class);
        RecyclerView options = variants.findViewById(R.id.recyclerview);
        assertEquals("3", ((TextView) row(options, 1).findViewById(R.id.cga_tv_itemcount)).getText().toString());
        click(row(options, 1).findViewById(R.id.cga_btn_increase));
        assertEquals("You have reached maximum", snackbar(variants));
        assertEquals("3", ((TextView) row(options, 1).findViewById(R.id.cga_tv_itemcount)).getText().toString());
        assertEquals("3", find(UtilApp.getDataFromDatabase(app()), "P101B").getTotalcount());
    }

    @Test
    public void searchByPartOfANameAndAddAResult() {
        loggedIn("9000000505");
        Maincategories home = start(Maincategories.class);
        shadowOf(home).clickMenuItem(R.id.action_search);
        SearchProductList search = next(SearchProductList.class);
        RecyclerView list = search.findViewById(R.id.recyclerview);
        EditText box = search.findViewById(R.id.searchtext);

        box.setText("dal");
        // Results arrive asynchronously, so the test waits on the adapter count; "dal" matches
        // both products by part of their names.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Toor Dal", "Moong Dal"), names(list));
        click(row(list, 1).findViewById(R.id.cfa_btn_plus1));
        assertEquals("1", count(list, 1));
        SelectedDataModal saved = find(UtilApp.getDataFromDatabase(app()), "P108");
        assertEquals("1", saved.getTotalcount());
        // The saved line keeps the product's unit price as a string.
        assertEquals("72", saved.getPrice());
        assertEquals(1, UtilApp.selectedDataArray.size());

        // A term with no match must empty the list.
        box.setText("xyz");
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void searchAtMaximumIsRefusedAndAnOfferSearchesItsProduct() {
        loggedIn("9000000506", item("P101", "149", "5", "5"));
        Intent offer = new Intent(app(), SearchProductList.class).putExtra("product", "Apple");
        SearchProductList search = start(SearchProductList.class, offer);
        assertEquals("Apple", text(search, R.id.searchtext));
        RecyclerView list = search.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Apple"), names(list));
        assertEquals("5", count(list, 0));
        click(row(list, 0).findViewById(R.id.cfa_btn_plus1));
        // On the search screen the refusal comes as a toast rather than a snackbar.
        assertEquals("You have reached maximum", ShadowToast.getTextOfLatestToast());
        assertEquals("5", count(list, 0));
        assertEquals("5", find(UtilApp.getDataFromDatabase(app()), "P101").getTotalcount());
    }

    private static Intent categoryIntent() {
        // "url" becomes the slug in the Categories request, and "name" becomes the toolbar title.
        return new Intent(app(), Categories.class).putExtra("url", "267").putExtra("name", "Fruits & Vegetables")
                .putExtra("image", 0);
    }

    /** The product list of a tab, once the server's sub-categories arrived. */
    private static RecyclerView tab(Categories category, int position) {
        // Pages are looked up by a tag built from the pager's id and the page position. The wait
        // ends once the fragment exists and has its view.
        String tag = "android:switcher:" + R.id.viewpager + ":" + position;
        waitFor(() -> {
            Fragment f = category.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return category.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.recyclerview);
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.cfa_tv_name)).getText().toString());
        }
        return names;
    }

    private static String count(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.cfa_tv_itemcount)).getText().toString();
    }

    private static SelectedDataModal find(List<SelectedDataModal> cart, String code) {
        for (SelectedDataModal item : cart) {
            if (item.getCode().equals(code)) return item;
        }
        // Failing with the code in the message shows which item was missing.
        throw new AssertionError(code + " is not in the cart");
    }

    /** The cart in memory, the database and the cart bar hold just this item. */
    private static void assertCart(Categories category, String code, String count, String price) {
        // The same checks run on the in-memory cart and on the database copy, so a test fails if
        // the two disagree.
        for (List<SelectedDataModal> cart : Arrays.asList(UtilApp.selectedDataArray, UtilApp.getDataFromDatabase(app()))) {
            assertEquals(1, cart.size());
            assertEquals(code, cart.get(0).getCode());
            assertEquals(count, cart.get(0).getTotalcount());
        }
        // The bar counts cart lines, not units, so it stays "1" however many units the single line
        // holds.
        assertEquals("1", text(category, R.id.itemcounts));
        assertEquals(price, text(category, R.id.price));
    }
}
