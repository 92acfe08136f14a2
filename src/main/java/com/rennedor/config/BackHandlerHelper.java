/*
 * Offers the Back key to the fragments of an activity, or to a fragment's child fragments,
 * stopping at the first visible FragmentBackHandler that reports it consumed the key.
 */
package com.rennedor.config;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.rennedor.activity.FragmentBackHandler;

import java.util.List;

/**
 * Hands the Back key to the visible fragments that implement FragmentBackHandler.
 */
public class BackHandlerHelper {

    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    public static boolean handleBackPress(Fragment fragment) {
        return handleBackPress(fragment.getChildFragmentManager());
    }

    // true when one visible fragment consumed Back
    private static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        // Walks from the last fragment in the manager's list back to the first, so later-added
        // fragments get the key first; a false return lets the search go on.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment child = fragments.get(i);
            if (child.isVisible() && child instanceof FragmentBackHandler
                    && ((FragmentBackHandler) child).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
