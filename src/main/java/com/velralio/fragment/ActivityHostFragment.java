/*
 * Shows an Activity's window as a fragment's view. Subclasses name the Activity class, and
 * onCreateView starts it through the inherited localActivityManager under the fixed id "hosted".
 * It then returns the Activity's decor view, made visible and focusable. onPause and onResume only
 * call super.
 */
package com.velralio.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

public abstract class ActivityHostFragment extends LocalActivityManagerFragment {

    /**
     * 需要子类实现本方法
     * 
     * @return 需要承载的 Activity 类
     */
    protected abstract Class<? extends Activity> getActivityClass();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // startActivity can return null. In that case decorView stays null and the fragment ends
        // up with no view.
        Window window = localActivityManager.startActivity("hosted", new Intent(getActivity(), getActivityClass()));
        View decorView = null;
        if (window != null) {
            decorView = window.getDecorView();
        }
        if (decorView != null) {
            // if the view already has a parent, detach it so it can be attached here
            ViewParent parent = decorView.getParent();
            // Adding a view that already has a parent makes addView throw IllegalStateException,
            // so the view must be removed before the fragment's container takes it.
            if (parent != null) {
                ((ViewGroup) parent).removeView(decorView);
            }
            decorView.setVisibility(View.VISIBLE);
            decorView.setFocusableInTouchMode(true);
            // FOCUS_AFTER_DESCENDANTS lets the hosted Activity's child views take focus before the
            // decor view itself.
            if (decorView instanceof ViewGroup)
                ((ViewGroup) decorView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }
        return decorView;
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }
}
