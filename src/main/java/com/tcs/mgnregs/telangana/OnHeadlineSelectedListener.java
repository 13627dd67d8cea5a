package com.tcs.mgnregs.telangana;

// Activity to interact with fragment
public interface OnHeadlineSelectedListener {
    /**
     * A fragment calls this to tell the host activity which screen is showing;
     * PrivacyPolicyFragment passes 1.
     */
    public void onArticleSelected(int position);
}
