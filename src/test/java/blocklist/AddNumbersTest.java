/*
 * Robolectric tests of adding numbers from the main activity. Each goes through the add dialog to
 * manual entry, a category list, recent calls or contacts, and checks both the stored numbers,
 * read through testing.Ui, and the rows the list shows. Every test starts from a set-up
 * MainActivity and waits until listShown holds before any assertion. Recent calls and contacts
 * come from a test content provider registered under the platform's call log and contacts
 * authorities.
 */
package blocklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Ui.insert;
import static testing.Ui.stored;
import static testing.Ui.waitFor;

import android.app.Dialog;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.unknownphone.callblocker.MainActivity;
import com.unknownphone.callblocker.R;
import com.unknownphone.callblocker.custom.ViewSwitchLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testing.PhoneProvider;

@RunWith(RobolectricTestRunner.class)
public class AddNumbersTest {
    /**
     * Kept so a test can recreate the activity and then read the new instance from it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor(this::listShown);
    }

    private boolean listShown() {
        RecyclerView list = activity.findViewById(R.id.blockedList);
        // All three must hold: the list view exists, it has an adapter, and the content switcher
        // is on any index but 3.
        return list != null && list.getAdapter() != null && ((ViewSwitchLayout) activity.findViewById(R.id.contentSwitcher)).getIndex() != 3;
    }

    private int rows() {
        return ((RecyclerView) activity.findViewById(R.id.blockedList)).getAdapter().getItemCount();
    }

    /** Taps "add" and then the choice with the given button id. */
    private void choose(int choiceId) {
        // The add button ignores a repeat click within a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The preceding idle pushes the clock past the one second window, so this click is never
        // dropped as a repeat.
        activity.findViewById(R.id.addButton).performClick();
        // The latest dialog is the add choice dialog just opened; clicking a choice closes it and
        // opens the next screen or dialog, which idle then lets run.
        ShadowDialog.getLatestDialog().findViewById(choiceId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fills the number field of the latest dialog and clicks OK, returning that dialog so the
     * caller can check whether it stayed open.
     */
    private static Dialog enter(String number) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.numberInput)).setText(number);
        dialog.findViewById(R.id.okButton).performClick();
        return dialog;
    }

    private ListView sourceList() {
        ListView list = activity.findViewById(R.id.list);
        // Waits until rows are laid out, because items are clicked through their child views.
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    private void back() {
        // Goes through the dispatcher as a system back press does, then waits for the block list
        // to show again.
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor(this::listShown);
    }

    @Test
    public void manualEntryStoresEachNumberAndRefusesAnEmptyOne() {
        // Two clicks with no time between them open a single dialog, since the second falls within
        // the one second window.
        activity.findViewById(R.id.addButton).performClick();
        activity.findViewById(R.id.addButton).performClick();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ShadowDialog.getLatestDialog().dismiss();
        choose(R.id.manualButton);
        // Two spaces trim to empty: the dialog stays showing, the error text appears, and nothing
        // is stored.
        Dialog input = enter("  ");
        assertTrue(input.isShowing());
        assertEquals(View.VISIBLE, input.findViewById(R.id.errorText).getVisibility());
        assertTrue(stored().isEmpty());
        // No new choose is needed here, because the refused input dialog is still open.
        enter("+34 600 000 001");
        choose(R.id.manualButton);
        enter("600000002");
        waitFor(() -> rows() == 2);
        assertEquals(2, stored().size());
        // Stored order follows entry order, and the second number is stored exactly as typed.
        assertEquals("600000002", stored().get(1).getNumber());
    }

    @Test
    public void fromListStoresTheNumberUnderTheChosenCategory() {
        choose(R.id.listButton);
        ListView list = sourceList();
        // Index 2 of the source list is expected to hold the Scam label; the click passes that
        // index as both position and id.
        int scam = 2;
        assertEquals(CategoryType.Scam.getLabel(), list.getItemAtPosition(scam));
        list.performItemClick(list.getChildAt(scam), scam, scam);
        enter("+34 600 000 003");
        // The stored number carries the chosen category's label as its tag.
        assertEquals(CategoryType.Scam.getLabel(), stored().get(0).getTag());
        back();
        waitFor(() -> rows() == 1);
        RecyclerView strip = activity.findViewById(R.id.categoryList);
        waitFor(() -> strip.getChildCount() > 1);
        // Child 1 of the strip shows that category with its count of one, which also relies on the
        // strip's order.
        assertEquals("Scam (1)", ((TextView) strip.getChildAt(1)).getText().toString());
    }

    @Test
    public void recentCallsAndContactsListThePhonesEntriesAndATapStoresOne() {
        // One test provider answers both the call log and the contacts authorities.
        Robolectric.setupContentProvider(PhoneProvider.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
        choose(R.id.recentButton);
        ListView list = sourceList();
        // Tapping the first recent call is followed directly by back, with no number typed.
        list.performItemClick(list.getChildAt(0), 0, 0);
        back();
        choose(R.id.contactsButton);
        list = sourceList();
        assertEquals("Dave", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        back();
        waitFor(() -> rows() == 2);
        // Stored order follows the taps: the recent call first, with the name and number the
        // provider gives, then the contact.
        assertEquals("Carol", stored().get(0).getName());
        assertEquals("+34 611 111 111", stored().get(0).getNumber());
        assertEquals("Dave", stored().get(1).getName());
    }

    @Test
    public void afterRecreationAChoiceOpensItsScreenAndBackShowsTheNumbers() {
        insert("Alice", "+34600000001", null);
        // recreate builds a new activity, so the field is pointed at it before any view lookup.
        activity = controller.recreate().get();
        waitFor(() -> listShown() && rows() == 1);
        choose(R.id.listButton);
        sourceList();
        back();
        // After back the one inserted row is shown again, so recreation did not lose the list.
        waitFor(() -> rows() == 1);
    }

    @Test
    public void aSourceThatCannotBeReadShowsTheEmptyMessage() {
        // No contacts provider is registered in this test, so the source cannot be read: the list
        // has no items and the empty view is visible.
        choose(R.id.contactsButton);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.list);
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }
}
