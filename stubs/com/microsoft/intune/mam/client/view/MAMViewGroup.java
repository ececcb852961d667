// Stand-in for the Intune MAM SDK, which is not served here (see README, "Stand-ins").
package com.microsoft.intune.mam.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public abstract class MAMViewGroup extends ViewGroup {
    public MAMViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
