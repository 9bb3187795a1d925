/*
 * Accessibility delegate whose behaviour is chosen by kind, with target holding the widget it
 * describes. d fills node info: kind 0 gives a toggle-group button its collection position, kind 1
 * adds an O.f whose label depends on the picker's i0 visibility, kind 2 mirrors a checkable image
 * button's checkable and checked state, kind 3 mirrors a menu item's y flag, and other kinds add
 * action 1048576 and mark the node dismissable. c also sets the checked state on events for kind
 * 2, and g consumes action 1048576 for kind 4.
 */
package app.ui;

import O.h_2;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.datepicker.k_2;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

import s1.l_2;

public final class AccessibilityDelegateAdapter extends N.b_2 {
    public final int kind;
    public final Object target;

    public AccessibilityDelegateAdapter(final int kind, final Object obj) {
        this.kind = kind;
        this.target = obj;
    }
    
    @Override
    public void c(final View view, final AccessibilityEvent accessibilityEvent) {
        switch (this.kind) {
            default: {
                super.c(view, accessibilityEvent);
                return;
            }
            case 2: {
                super.c(view, accessibilityEvent);
                // After the superclass fills the event, the checked flag is taken from the same
                // field e that d reports on the node, so events and node info agree.
                accessibilityEvent.setChecked(((CheckableImageButton)this.target).e);
                return;
            }
        }
    }
    
    @Override
    public final void d(final View view, final h_2 nodeInfo) {
        final int kind = this.kind;
        final Object target = this.target;
        // Each branch lets this platform delegate fill the node first and then adds its own data.
        final View.AccessibilityDelegate delegate = super.a;
        switch (kind) {
            case 0: {
                final AccessibilityNodeInfo info = nodeInfo.a;
                delegate.onInitializeAccessibilityNodeInfo(view, info);
                final ViewGroup group = (MaterialButtonToggleGroup)target;
                int unused = MaterialButtonToggleGroup.r;
                int index;
                // Position among the visible buttons of the group, -1 when not found
                if (view instanceof MaterialButton) {
                    index = 0;
                    // Only MaterialButtons that are not GONE (visibility 8) before the view are
                    // counted, so hidden buttons take no position; for example, children [visible,
                    // gone, view] give index 1.
                    for (int child = 0; child < group.getChildCount(); child++) {
                        if (group.getChildAt(child) == view) {
                            // The arguments are row 0, row span 1, the counted column, column span
                            // 1, not a heading, and the button's p field as the selected flag.
                            info.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(0, 1, index, 1, false, ((MaterialButton)view).p));
                            return;
                        }
                        if (group.getChildAt(child) instanceof MaterialButton
                                && group.getChildAt(child).getVisibility() != 8) {
                            index++;
                        }
                    }
                }
                // Reached when the view is not a MaterialButton or is not among the group's
                // children.
                index = -1;
                info.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(0, 1, index, 1, false, ((MaterialButton)view).p));
                return;
            }
            case 1: {
                delegate.onInitializeAccessibilityNodeInfo(view, nodeInfo.a);
                final k_2 picker = (k_2)target;
                // The label string depends on whether picker.i0 is visible (visibility 0), and the
                // resulting O.f is added to the node through b.
                nodeInfo.b(new O.f(((picker.i0.getVisibility() == 0) ? picker.I().getResources().getString(2131820771) : picker.I().getResources().getString(2131820769)), 16));
                return;
            }
            case 2: {
                final AccessibilityNodeInfo info = nodeInfo.a;
                delegate.onInitializeAccessibilityNodeInfo(view, info);
                final CheckableImageButton button = (CheckableImageButton)target;
                info.setCheckable(button.f);
                info.setChecked(button.e);
                return;
            }
            case 3: {
                final AccessibilityNodeInfo info = nodeInfo.a;
                delegate.onInitializeAccessibilityNodeInfo(view, info);
                info.setCheckable(((NavigationMenuItemView)target).y);
                return;
            }
            default: {
                final AccessibilityNodeInfo info = nodeInfo.a;
                delegate.onInitializeAccessibilityNodeInfo(view, info);
                // This action id is the same one that g handles for kind 4.
                nodeInfo.a(1048576);
                info.setDismissable(true);
                return;
            }
        }
    }
    
    @Override
    public boolean g(final View view, final int action, final Bundle bundle) {
        boolean b = true;
        switch (this.kind) {
            default: {
                b = super.g(view, action, bundle);
                break;
            }
            case 4: {
                // Kind 4 consumes action 1048576 by calling a(3) on the target and returns true;
                // any other action goes to the superclass.
                if (action == 1048576) {
                    ((l_2)this.target).a(3);
                    return b;
                }
                b = super.g(view, action, bundle);
                break;
            }
        }
        return b;
    }
}
