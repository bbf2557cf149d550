package ga;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores a repeat click within MIN_INTERVAL of the last one it passed on.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 1000L;
    /**
     * Starting one interval back lets the first click through, even within a second of boot.
     */
    private long lastClickTime = -MIN_INTERVAL;

    public abstract void onSafeClick(View view);

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        // An ignored click does not move lastClickTime, so the window counts from the last
        // accepted click.
        if (now - lastClickTime < MIN_INTERVAL) return;
        lastClickTime = now;
        onSafeClick(view);
    }
}
