package com.unknownphone.callblocker.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows only the child at the index last set, the first one to begin with.
 */
public class ViewSwitchLayout extends FrameLayout {
    private int index;

    public ViewSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children exist only once inflation is done, so the index set so far, 0 by default,
        // is applied here.
        setView(index);
    }

    /**
     * An index outside the children hides them all.
     */
    public void setView(int index) {
        this.index = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }

    public int getIndex() {
        return index;
    }
}
