package com.garnorio.market.area6;

import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/** Process-wide state that outlives a test and that the area's tests reset. */
final class ProcessState {

    private ProcessState() {
    }

    /**
     * The file provider keeps the storage roots of the first test that used it (every test has its own
     * storage): forgotten before and after a test that installs a downloaded package.
     */
    static void forgetFileProviderRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }
}
