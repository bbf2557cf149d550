/*
 * Robolectric tests of the block list screen in MainActivity, over the app's database filled
 * through testing.Ui.insert before launch. They cover paging fifty at a time, search where a slow
 * earlier query is overtaken by a later one, the category strip with removal under a category, the
 * permission prompt, the empty state, and unblocking a number passed in the launch intent. launch
 * grants the call log, contacts and phone number permissions before building the activity, then
 * waits until the content switcher leaves index 3. Tests then read the switcher index, the adapter
 * count and the numbers on the rows laid out.
 */
package blocklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Ui.context;
import static testing.Ui.insert;
import static testing.Ui.stored;
import static testing.Ui.waitFor;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.unknownphone.callblocker.MainActivity;
import com.unknownphone.callblocker.R;
import com.unknownphone.callblocker.custom.ViewSwitchLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlockListFragmentTest {
    private MainActivity activity;

    private MainActivity launch(Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_NUMBERS);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waiting off index 3 means the first load has landed before any assertion.
        waitFor(() -> content().getIndex() != 3);
        return activity;
    }

    private ViewSwitchLayout content() {
        return activity.findViewById(R.id.contentSwitcher);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.blockedList);
    }

    private int rows() {
        return list().getAdapter().getItemCount();
    }

    /**
     * Clicks the positive button of the latest alert dialog, which in these tests is the removal
     * confirmation.
     */
    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listsFiftyAtATimeAndScrollingLoadsTheNextPage() {
        // Sixty rows with distinct names and numbers, more than one page of fifty.
        for (int i = 0; i < 60; i++) insert("Caller " + (100 + i), "+3460000" + (1000 + i), null);
        launch(new Intent());
        assertEquals(0, content().getIndex());
        // The first page gives 51 adapter rows for 60 stored numbers, one row beyond the fifty
        // numbers of the page.
        assertEquals(51, rows());
        // A scroll far past the end brings the last row into view, which loads the next page; once
        // all 60 are in, the count is exactly 60.
        list().scrollBy(0, 100000);
        waitFor(() -> rows() == 60);
    }

    @Test
    public void searchNarrowsTheListAndNoMatchShowsNoResults() throws InterruptedException {
        insert("Alice", "+34600000001", null);
        insert("Bob", "+34600000002", null);
        launch(new Intent());
        search("Bob");
        assertEquals(1, rows());
        assertEquals(0, content().getIndex());
        search("nobody");
        // No match puts the switcher on index 2 with an empty adapter.
        assertEquals(2, content().getIndex());
        assertEquals(0, rows());
        // A transaction held here keeps the "Alice" load waiting in its query while "Bob" is typed.
        SQLiteDatabase lock = SQLiteDatabase.openDatabase(context().getDatabasePath("blocked_numbers.db").getPath(), null, 0);
        lock.beginTransaction();
        ((TextView) activity.findViewById(R.id.searchInput)).setText("Alice");
        // The pause lets the first search start its query and wait on the lock before the second
        // text is typed.
        Thread.sleep(300);
        ((TextView) activity.findViewById(R.id.searchInput)).setText("Bob");
        // Releasing the lock lets both queries finish, so the first may finish after the second.
        lock.endTransaction();
        lock.close();
        waitFor(() -> content().getIndex() != 3);
        // Only the later search's row is shown, so the earlier result must not replace it.
        assertEquals(Arrays.asList("+34600000002"), shown());
    }

    /** Numbers of the rows on screen. */
    private List<String> shown() {
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            TextView number = list().getChildAt(i).findViewById(R.id.number);
            // Child views without a number view are skipped.
            if (number != null) numbers.add(number.getText().toString());
        }
        return numbers;
    }

    private void search(String text) {
        ((TextView) activity.findViewById(R.id.searchInput)).setText(text);
        // Each search waits until the switcher leaves index 3 before the caller reads results.
        waitFor(() -> content().getIndex() != 3);
    }

    private void selectCategory(int position) {
        RecyclerView strip = activity.findViewById(R.id.categoryList);
        // findViewHolderForAdapterPosition gives null for an item not laid out, so the position
        // must be on screen.
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void categoryStripCountsAndFiltersAndRemovesUnderACategory() {
        insert("A", "+34600000001", "Spam");
        insert("B", "+34600000002", null);
        insert("C", "+34600000003", "Spam");
        insert("D", "+34600000004", "Scam");
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.err is captured around launch and two searches, so the test fails if a
        // NullPointerException was printed even where it did not stop the test.
        System.setErr(new PrintStream(printed, true));
        try {
            launch(new Intent());
            search("+3460000000");
            search("");
        } finally {
            System.setErr(err);
        }
        assertFalse(printed.toString(), printed.toString().contains("NullPointerException"));
        RecyclerView strip = activity.findViewById(R.id.categoryList);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            labels.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        // The strip lists the total first, then each category with its count, including counts of
        // zero, in this fixed order.
        assertEquals(Arrays.asList("All (4)", "Spam (2)", "Scam (1)", "Other (0)", "Telemarketing (0)"), labels);

        // Position 1 is the category holding two of the four numbers, and only those two rows are
        // shown.
        selectCategory(1);
        waitFor(() -> shown().equals(Arrays.asList("+34600000001", "+34600000003")));
        assertEquals(0, content().getIndex());
        // A refresh keeps the chosen category: its rows alone, or "no results" when it has none.
        search("+3460000000");
        assertEquals(Arrays.asList("+34600000001", "+34600000003"), shown());
        assertEquals(0, content().getIndex());
        // A search matching a number only under another category lands on index 2.
        search("+34600000004");
        assertEquals(2, content().getIndex());
        search("");
        // The second Spam row is the third item of the list: removal must take that one.
        list().findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.removeButton).performClick();
        confirm();
        waitFor(() -> shown().equals(Arrays.asList("+34600000001")));
        // Four stored minus the one removed leaves three, and none is the removed number.
        assertEquals(3, stored().size());
        for (BlockedNumber number : stored()) assertNotEquals("+34600000003", number.getNumber());

        // Position 3 has a count of zero, so index 2 is shown with no wait needed.
        selectCategory(3);
        assertEquals(2, content().getIndex());
    }

    @Test
    public void missingPermissionsShowThePromptUntilTheRequestAnswers() {
        // Built without granting permissions, so the permission switcher starts on index 1.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewSwitchLayout prompt = activity.findViewById(R.id.permissionSwitcher);
        assertEquals(1, prompt.getIndex());
        activity.findViewById(R.id.permissionButton).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the low 16 bits of the request code are compared.
        assertEquals(763, request.requestCode & 0xffff);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_CONTACTS));
        // A new int array holds zeros, which equal PackageManager.PERMISSION_GRANTED, so every
        // permission counts as granted and the prompt switches to index 0.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        assertEquals(0, prompt.getIndex());
    }

    @Test
    public void removingTheLastNumberShowsTheEmptyState() {
        insert("Alice", "+34600000001", null);
        launch(new Intent());
        View remove = list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.removeButton);
        remove.performClick();
        // Cancelling leaves both the stored number and its row in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, stored().size());
        assertEquals(1, rows());
        // The same remove view is clicked again, as the row was not replaced.
        remove.performClick();
        confirm();
        waitFor(() -> stored().isEmpty());
        assertEquals(0, rows());
        // With nothing left, the switcher is on index 1 and the category container is gone.
        assertEquals(1, content().getIndex());
        assertEquals(View.GONE, activity.findViewById(R.id.categoryContainer).getVisibility());
    }

    @Test
    public void unblockingFromTheIntentRemovesTheNumberInEveryForm() {
        // The first two entries write one number with two different prefixes; the intent gives it
        // with dashes and no prefix, and one confirmation removes both, leaving the third.
        insert("A", "+34 612 345 678", null);
        insert("B", "0034612345678", null);
        insert("C", "+34 699 999 999", null);
        launch(new Intent().putExtra("number", "612-345-678"));
        confirm();
        waitFor(() -> stored().size() == 1);
        assertEquals("+34 699 999 999", stored().get(0).getNumber());
        // Only an upper bound is checked on the adapter count here.
        assertTrue(rows() <= 2);
    }

    @Test
    public void unblockingANumberPastTheLoadedPageDeletesIt() {
        for (int i = 0; i < 60; i++) insert("Caller " + (100 + i), "+3460000" + (1000 + i), null);
        // The number passed is the last one inserted, beyond the first page, yet confirming
        // deletes it from storage.
        launch(new Intent().putExtra("number", "+34600001059"));
        confirm();
        waitFor(() -> stored().size() == 59);
        // The loaded list still shows 51 rows, since the 59 left exceed one page.
        assertEquals(51, rows());
    }
}
