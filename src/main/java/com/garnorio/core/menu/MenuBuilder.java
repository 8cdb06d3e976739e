package com.garnorio.core.menu;

import com.garnorio.common.ContextInitializer;

/**
 * A free-standing menu to inflate menu resources into (for the app's own drop-down lists),
 * built on the application context.
 */
public class MenuBuilder extends android.support.v7.view.menu.MenuBuilder {

    public MenuBuilder() {
        super(ContextInitializer.getContext());
    }
}
