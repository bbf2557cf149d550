/*
 * Shows every category label except All in a plain list; a tap opens a number prompt, and the
 * entered number is stored as a blocked entry tagged with that label. Labels follow the enum's
 * declaration order, so the list reads Spam, Telemarketing, Scam, Other. After the insert through
 * BlockHelper a confirmation dialog with the number is shown.
 */
package blocklist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.unknownphone.callblocker.R;
import com.unknownphone.callblocker.helper.BlockHelper;

import base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import ka.Navigator;

import z9.NumberAddedDialog;
import z9.NumberInputDialog;

/**
 * "From list": pick a category, then enter a number to block under that category.
 */
public class CategoryListFragment extends BaseFragment {
    private Navigator navigator;

    public static CategoryListFragment newInstance(Navigator navigator) {
        CategoryListFragment fragment = new CategoryListFragment();
        fragment.navigator = navigator;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.source_list, container, false);
        List<String> labels = new ArrayList<>();
        for (CategoryType type : CategoryType.values()) {
            // All is the block list filter's show-everything value, so it is never offered as a
            // stored tag.
            if (type != CategoryType.All) labels.add(type.getLabel());
        }
        ListView list = view.findViewById(R.id.list);
        list.setEmptyView(view.findViewById(R.id.empty));
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((parent, row, position, id) -> askNumber(labels.get(position)));
        return view;
    }

    private void askNumber(String tag) {
        // requireContext is called again inside the callback, so the fragment must still be
        // attached when the number comes back.
        new NumberInputDialog(requireContext(), number -> {
            BlockedNumber item = new BlockedNumber();
            item.setType((short) 0);
            // An empty name rather than null is stored for numbers typed in by hand.
            item.setName("");
            item.setNumber(number);
            item.setTag(tag);
            new BlockHelper(requireContext()).addBlocked(item);
            new NumberAddedDialog(requireContext(), number).show();
        }).show();
    }
}
