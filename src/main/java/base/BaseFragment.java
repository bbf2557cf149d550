package base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's screens.
 */
public class BaseFragment extends Fragment {

    /**
     * Shows the fragment in the container under the tag and adds the step to the back stack, so
     * back returns to the screen shown before.
     */
    public static void replaceFragment(FragmentActivity activity, Fragment fragment, int containerId, String tag) {
        // One tag names both the fragment and its back stack entry, so either can be found by that
        // tag.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(containerId, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }
}
