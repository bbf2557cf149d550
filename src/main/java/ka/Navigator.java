package ka;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import base.BaseFragment;

/**
 * Opens screens in the host activity's fragment container, each on the back stack.
 */
public class Navigator {
    private final FragmentActivity activity;
    /**
     * The same container id is used for every screen this navigator opens.
     */
    private final int containerId;

    public Navigator(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    public void navigateTo(Fragment fragment, String tag) {
        // The tag is passed through unchanged to BaseFragment.replaceFragment.
        BaseFragment.replaceFragment(activity, fragment, containerId, tag);
    }
}
