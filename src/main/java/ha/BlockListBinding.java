/*
 * Inflates the block list layout and holds its views in fields, so callers reach them without
 * repeated lookups. inflate is the only way to build one: it inflates without attaching, adds the
 * root to the parent itself when asked, then wraps the root. Each field is filled by findViewById
 * on the root, so an id absent from the layout leaves its field null rather than failing here.
 */
package ha;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.unknownphone.callblocker.R;
import com.unknownphone.callblocker.custom.ViewSwitchLayout;

/**
 * View binding of block_list.xml: one field per view id.
 */
public final class BlockListBinding {
    private final LinearLayout rootView;
    public final Button addButton;
    public final LottieAnimationView animationView;
    public final RecyclerView blockedList;
    public final FrameLayout categoryContainer;
    public final RecyclerView categoryList;
    public final ViewSwitchLayout contentSwitcher;
    public final Button permissionButton;
    public final ViewSwitchLayout permissionSwitcher;
    public final AppCompatEditText searchInput;

    private BlockListBinding(LinearLayout rootView) {
        this.rootView = rootView;
        addButton = rootView.findViewById(R.id.addButton);
        animationView = rootView.findViewById(R.id.animationView);
        blockedList = rootView.findViewById(R.id.blockedList);
        categoryContainer = rootView.findViewById(R.id.categoryContainer);
        categoryList = rootView.findViewById(R.id.categoryList);
        contentSwitcher = rootView.findViewById(R.id.contentSwitcher);
        permissionButton = rootView.findViewById(R.id.permissionButton);
        permissionSwitcher = rootView.findViewById(R.id.permissionSwitcher);
        searchInput = rootView.findViewById(R.id.searchInput);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static BlockListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false here and calling addView below attaches the root at most once, and a null
        // parent is accepted as long as attachToParent is false.
        View root = inflater.inflate(R.layout.block_list, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null or addView throws.
            parent.addView(root);
        }
        // The layout's root must be a LinearLayout; any other root makes this cast throw
        // ClassCastException.
        return new BlockListBinding((LinearLayout) root);
    }
}
