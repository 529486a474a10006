// Plain stand-in for com.chauthai.swipereveallayout.ViewBinderHelper (swipe-reveal-layout): keeps each row's open/closed state by id across view recycling.
package com.chauthai.swipereveallayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Records each id's open flag and its bound layout, and restores the flag on bind; with
 * setOpenOnlyOne, opening one row closes all the other bound rows. Here those closes jump into
 * place without animation, unlike the library, which animates them.
 */
public class ViewBinderHelper {
    private final Map<String, Boolean> openById = Collections.synchronizedMap(new HashMap<String, Boolean>());
    private final Map<String, SwipeRevealLayout> layoutById = Collections.synchronizedMap(new HashMap<String, SwipeRevealLayout>());
    private volatile boolean openOnlyOne;

    /** Ties the layout to the id and restores the id's state on it. */
    public void bind(final SwipeRevealLayout layout, final String id) {
        synchronized (layoutById) {
            // A recycled layout may still be registered under another id.
            layoutById.values().remove(layout);
            layoutById.put(id, layout);
        }
        layout.setStateListener(null);
        if (Boolean.TRUE.equals(openById.get(id))) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.setStateListener(new SwipeRevealLayout.StateListener() {
            @Override
            public void onStateChanged(SwipeRevealLayout l, boolean opened) {
                openById.put(id, opened);
                if (opened && openOnlyOne) {
                    closeOthers(id);
                }
            }
        });
    }

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void closeLayout(String id) {
        SwipeRevealLayout layout = layoutById.get(id);
        if (layout != null) {
            layout.close(true);
        }
        openById.put(id, false);
    }

    private void closeOthers(String keepId) {
        Map<String, SwipeRevealLayout> layouts;
        synchronized (layoutById) {
            layouts = new HashMap<>(layoutById);
        }
        synchronized (openById) {
            for (Map.Entry<String, Boolean> e : openById.entrySet()) {
                if (!e.getKey().equals(keepId)) {
                    e.setValue(false);
                }
            }
        }
        for (Map.Entry<String, SwipeRevealLayout> e : layouts.entrySet()) {
            if (!e.getKey().equals(keepId)) {
                e.getValue().close(true);
            }
        }
    }
}
