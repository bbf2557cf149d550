/*
 * Exposes the views of an inflated tutorial_contacts layout as fields, each looked up once by id;
 * unlike the block, calls and spam bindings, it also carries descriptionText.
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
 * View binding of tutorial_contacts.xml: one field per view id.
 */
public final class TutorialContactsBinding {
    private final LinearLayout rootView;
    public final Button backButton;
    public final TextView descriptionText;
    public final Button nextButton;
    public final LinearLayout newerLayout;
    public final LinearLayout olderLayout;
    public final RelativeLayout revealLayout;
    public final RelativeLayout scaledLayout;
    public final Button skipButton;
    public final TextView titleText;

    /**
     * Fields are assigned only here, and only inflate calls this constructor, so each binding is
     * tied to exactly one inflated root and its views.
     */
    private TutorialContactsBinding(LinearLayout rootView) {
        this.rootView = rootView;
        backButton = rootView.findViewById(R.id.backButton);
        descriptionText = rootView.findViewById(R.id.descriptionText);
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

    public static TutorialContactsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false to the inflater and calling addView afterwards means parent supplies the
        // layout params either way; with attachToParent true a null parent throws, and a root that
        // is not a LinearLayout fails the cast.
        View root = inflater.inflate(R.layout.tutorial_contacts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new TutorialContactsBinding((LinearLayout) root);
    }
}
