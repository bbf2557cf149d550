/*
 * Builds a tappable list of name and number pairs, read either from the call log, newest call
 * first, or from contact phone entries sorted by display name. The source string given to
 * newInstance picks which one. onCreateView reads all rows once through readEntries and hands that
 * same list to a two-line SimpleAdapter. A tap passes the list entry at the tapped position to
 * block, which stores it through BlockHelper and then shows a confirmation dialog with the number.
 * Fields are set only by newInstance and are not put in the arguments bundle, so a fragment the
 * system recreates has a null source and lists contacts.
 */
package aa;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.unknownphone.callblocker.R;
import com.unknownphone.callblocker.helper.BlockHelper;

import base.BaseFragment;

import blocklist.BlockedNumber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ka.Navigator;

import z9.NumberAddedDialog;

/**
 * Lists the phone's recent calls ("Recent") or its contacts' numbers ("Contacts"); tapping an
 * entry blocks it.
 */
public class SourceListFragment extends BaseFragment {
    /**
     * Map keys shared by readEntries when filling rows, by the SimpleAdapter's from-array, and by
     * block when reading a tapped row.
     */
    private static final String NAME = "name";
    private static final String NUMBER = "number";
    private Navigator navigator;
    private String source;

    public static SourceListFragment newInstance(Navigator navigator, String source) {
        SourceListFragment fragment = new SourceListFragment();
        fragment.navigator = navigator;
        fragment.source = source;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.source_list, container, false);
        // The adapter and the click handler hold this same list, so a clicked position indexes it
        // directly.
        List<Map<String, String>> rows = readEntries(inflater.getContext());
        ListView list = view.findViewById(R.id.list);
        // The empty view appears whenever rows is empty, including when the permission was
        // refused.
        list.setEmptyView(view.findViewById(R.id.empty));
        list.setAdapter(new SimpleAdapter(inflater.getContext(), rows, android.R.layout.simple_list_item_2,
                new String[]{NAME, NUMBER}, new int[]{android.R.id.text1, android.R.id.text2}));
        list.setOnItemClickListener((parent, row, position, id) -> block(rows.get(position)));
        return view;
    }

    /**
     * Name and number of each entry; none when the permission is missing or nothing answers.
     */
    private List<Map<String, String>> readEntries(Context context) {
        // Only the exact string "Recent" reads the call log; any other value, null included, reads
        // contacts.
        boolean recent = "Recent".equals(source);
        Uri uri = recent ? CallLog.Calls.CONTENT_URI : ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // Column order here fixes the indexes read below: 0 is the name, 1 is the number.
        String[] projection = recent
                ? new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER}
                : new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        String order = recent ? CallLog.Calls.DATE + " DESC" : ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
        List<Map<String, String>> rows = new ArrayList<>();
        // query may return null; the loop condition covers that, and try-with-resources skips
        // close on a null resource.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, order)) {
            while (cursor != null && cursor.moveToNext()) {
                Map<String, String> row = new HashMap<>();
                row.put(NAME, cursor.getString(0));
                row.put(NUMBER, cursor.getString(1));
                rows.add(row);
            }
        } catch (SecurityException e) {
            // Drops any rows read before the exception, so the result is all rows or none.
            rows.clear();
        }
        return rows;
    }

    private void block(Map<String, String> row) {
        BlockedNumber item = new BlockedNumber();
        // Type 0 and no tag, unlike entries added from the category list.
        item.setType((short) 0);
        item.setName(row.get(NAME));
        item.setNumber(row.get(NUMBER));
        // addBlocked is a plain insert with no duplicate check, so tapping the same row twice
        // stores two rows.
        new BlockHelper(requireContext()).addBlocked(item);
        new NumberAddedDialog(requireContext(), item.getNumber()).show();
    }
}
