package ea;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.unknownphone.callblocker.R;

import java.util.List;

/**
 * The category strip: one entry per category with its count; tapping one hands it to the
 * listener. Until one is tapped, the first entry of the first non-empty list is chosen as a tap
 * would.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {

    public interface Listener {
        void onCategorySelected(CategoryItem item);
    }

    private List<CategoryItem> items;
    private final Listener listener;
    /**
     * Set by the first choice, whether automatic or tapped, and never cleared.
     */
    private boolean chosen;

    public CategoryAdapter(List<CategoryItem> items, Listener listener) {
        this.items = items;
        this.listener = listener;
    }

    public void setItems(List<CategoryItem> items) {
        this.items = items;
        notifyDataSetChanged();
        // Only the first non-empty list picks a category automatically. Later lists keep the
        // current choice, and an empty list picks nothing.
        if (!chosen && !items.isEmpty()) choose(items.get(0));
    }

    private void choose(CategoryItem item) {
        chosen = true;
        listener.onCategorySelected(item);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CategoryItem item = items.get(position);
        holder.label.setText(item.getName() + " (" + item.getCount() + ")");
        // The click reports the item bound to this row, until the row is bound again.
        holder.label.setOnClickListener(v -> choose(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView label;

        Holder(TextView label) {
            super(label);
            this.label = label;
        }
    }
}
