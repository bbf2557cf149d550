/*
 * Wraps an inflated tutorial_block layout and exposes its views as fields, each found once by id
 * in the constructor, so callers read binding.nextButton instead of repeating lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.unknownphone.callblocker.R;

/**
 * View binding of tutorial_block.xml: one field per view id.
 */
public final class TutorialBlockBinding {
    private final LinearLayout rootView;
    public final Button backButton;
    public final Button nextButton;
    public final LinearLayout newerLayout;
    public final LinearLayout olderLayout;
    public final RelativeLayout revealLayout;
    public final RelativeLayout scaledLayout;
    public final Button skipButton;
    public final TextView titleText;

    /**
     * Private, so the only way in is inflate, which makes sure the root came from tutorial_block;
     * a field is null if the layout lacks that id.
     */
    private TutorialBlockBinding(LinearLayout rootView) {
        this.rootView = rootView;
        backButton = rootView.findViewById(R.id.backButton);
        nextButton = rootView.findViewById(R.id.nextButton);
        newerLayout = rootView.findViewById(R.id.newerLayout);
        olderLayout = rootView.findViewById(R.id.olderLayout);
        revealLayout = rootView.findViewById(R.id.revealLayout);
        scaledLayout = rootView.findViewById(R.id.scaledLayout);
        skipButton = rootView.findViewById(R.id.skipButton);
        titleText = rootView.findViewById(R.id.titleText);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static TutorialBlockBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and then adding by hand still gives the root layout params
        // from parent; parent must be non-null when attachToParent is true, or addView throws.
        View root = inflater.inflate(R.layout.tutorial_block, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new TutorialBlockBinding((LinearLayout) root);
    }
}
