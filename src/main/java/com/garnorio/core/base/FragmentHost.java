package com.garnorio.core.base;

import android.support.v4.app.FragmentActivity;

/**
 * A fragment that hosts a list adapter; the adapter asks it whether it may still start screens.
 * Support fragments fulfil it with their own methods.
 */
public interface FragmentHost {
    FragmentActivity getActivity();

    boolean isAdded();
}
