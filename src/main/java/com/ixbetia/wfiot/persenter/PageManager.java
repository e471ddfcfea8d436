/*
 * Singleton list used as a stack of pages: pushPage adds on top, popPage closes and removes the
 * top, and exit closes all. isEmpty tells whether only the current page, or none, remains.
 */
package com.ixbetia.wfiot.persenter;

import com.ixbetia.wfiot.ui.IWebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open pages, the current one on top.
 */
public class PageManager {
    private static volatile PageManager manager;

    private final List<IWebViewActivity> pages = new ArrayList<>();

    private PageManager() {
    }

    public static PageManager getInstance() {
        if (manager == null) {
            synchronized (PageManager.class) {
                if (manager == null) {
                    manager = new PageManager();
                }
            }
        }

        return manager;
    }

    public void pushPage(IWebViewActivity page) {
        pages.add(page);
    }

    /**
     * Closes the top page and drops it from the stack; the only caller passes null.
     */
    public void popPage(IWebViewActivity page) {
        if (!pages.isEmpty()) {
            // The page argument is not consulted; the top entry is the one dismissed.
            pages.remove(pages.size() - 1).dismiss();
        }
    }

    /**
     * True when no page lies below the current one.
     */
    public boolean isEmpty() {
        // Example: with one page open this is already true.
        return pages.size() <= 1;
    }

    public void exit() {
        for (IWebViewActivity page : pages) {
            page.dismiss();
        }
        // Cleared after dismissing, so no closed page stays referenced.
        pages.clear();
    }
}
