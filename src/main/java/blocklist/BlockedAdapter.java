/*
 * Binds a list of blocked numbers to a RecyclerView, where a null entry stands for a loading row
 * and the tag set through getTagFilter decides which entries get a full row. getItemViewType picks
 * one of three types per position, and onCreateViewHolder builds a blocked_item row, a progress
 * bar or a zero-height space from it. onBindViewHolder fills only the full rows. The filter
 * computes off the UI thread and publishResults then swaps the tag and rebinds everything. The
 * list is held, not copied, so its owner must call the notify methods after changing it.
 */
package blocklist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.unknownphone.callblocker.R;

import ga.OnRemoveListener;

import java.util.List;

/**
 * Rows of the block list. Adapter positions are the indexes in the list it is given: rows that
 * the tag filter leaves out are kept as empty rows, so a position always names the same item in
 * that list. A null item is the load-more row.
 */
public class BlockedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_NUMBER = 0;
    private static final int TYPE_LOAD_MORE = 1;
    private static final int TYPE_HIDDEN = 2;

    private final List<BlockedNumber> items;
    private final OnRemoveListener onRemoveListener;
    /**
     * Starts at All's label, so every number row shows until a filter result is published.
     */
    private String tag = CategoryType.All.getLabel();

    public BlockedAdapter(List<BlockedNumber> items, OnRemoveListener onRemoveListener) {
        this.items = items;
        this.onRemoveListener = onRemoveListener;
    }

    /**
     * Filters by category name: only rows whose tag equals it are shown, or every row for All.
     */
    public Filter getTagFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint resets to All; other text is not checked against the labels,
                // so an unknown name hides every number row.
                results.values = constraint == null ? CategoryType.All.getLabel() : constraint.toString();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // tag is written only here, on the UI thread, so getItemViewType never sees a
                // change part way through a layout pass.
                tag = (String) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        BlockedNumber item = items.get(position);
        // Checked first because the tag test below calls item.getTag().
        if (item == null) return TYPE_LOAD_MORE;
        boolean shown = tag.equals(CategoryType.All.getLabel()) || tag.equals(item.getTag());
        return shown ? TYPE_NUMBER : TYPE_HIDDEN;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NUMBER) {
            return new NumberHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.blocked_item, parent, false));
        }
        // Hidden rows become a Space of height 0, so they take no room yet keep their position.
        View view = viewType == TYPE_LOAD_MORE ? new ProgressBar(parent.getContext()) : new Space(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                viewType == TYPE_LOAD_MORE ? ViewGroup.LayoutParams.WRAP_CONTENT : 0));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Load-more and hidden holders carry no data to bind.
        if (!(holder instanceof NumberHolder)) return;
        NumberHolder row = (NumberHolder) holder;
        BlockedNumber item = items.get(position);
        row.avatar.setImageDrawable(item.createAvatar(row.itemView.getContext()));
        row.name.setText(item.getName());
        row.number.setText(item.getNumber());
        // The position is read at click time rather than captured, so a moved row reports its
        // current index; it is -1 (NO_POSITION) while updates are pending.
        row.removeButton.setOnClickListener(v -> onRemoveListener.onRemove(row.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the four views of a blocked_item row so binding does no lookups.
     */
    static class NumberHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView number;
        final Button removeButton;

        NumberHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.avatar);
            name = view.findViewById(R.id.name);
            number = view.findViewById(R.id.number);
            removeButton = view.findViewById(R.id.removeButton);
        }
    }
}
