package app.overlay;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import in.dorvizo.screen_alive_elite.view.EliteActivity;

/**
 * kind picks the action and the type of target: 0 EliteActivity, 1 OverlayButtonController, 2 m_2,
 * 3 d_2, 4 j_2, and any other value u_2.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ActionClickListener(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View unused) {
        switch (kind) {
            default: {
                final v1.u_2 toggleDelegate = (v1.u_2)target;

                TextView textView = toggleDelegate.f;
                if (textView != null) {
                    // The cursor position is read before the transformation is swapped and
                    // restored afterwards. A negative value means there is no selection and is not
                    // restored.
                    final int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = toggleDelegate.f;
                    // Toggles the password transformation: it is removed when present and applied
                    // otherwise.
                    if (textView2 == null || !(textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        toggleDelegate.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        toggleDelegate.f.setTransformationMethod(null);
                    }
                    if (selectionEnd >= 0) {
                        toggleDelegate.f.setSelection(selectionEnd);
                    }
                    toggleDelegate.q();
                }
                return;
            }
            case 3: {
                final v1.d_2 clearDelegate = (v1.d_2)target;
                final EditText editText = clearDelegate.i;
                if (editText != null) {
                    final Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearDelegate.q();
                }
                return;
            }
            case 2: {
                ((com.google.android.material.datepicker.m_2)target).N();
                throw null;
            }
            case 1: {
                final OverlayButtonController controller = (OverlayButtonController)target;
                final ViewManager windowManager = controller.windowManager;
                final View button = controller.button;
                // The button is removed only while attached, because removing a view not attached
                // to the window manager throws.
                if (button.getParent() != null) {
                    windowManager.removeView(button);
                }
                
                final View view = controller.panel;
                // The panel opens at the button's last x and y. The button keeps its layout params
                // after removal.
                final WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams)button.getLayoutParams();
                int x = layoutParams.x;
                int calculatedY = layoutParams.y;
                int alwaysFlatFlags = 262146; // FLAG_WATCH_OUTSIDE_TOUCH | FLAG_DIM_BEHIND
                final WindowManager.LayoutParams params = OverlayButtonController.createLayoutParams(alwaysFlatFlags, x, calculatedY);
                params.dimAmount = 0.5f;
                windowManager.addView(view, params);
                return;
            }
            case 0: {
                int DEFAULT_INDEX = EliteActivity.DEFAULT_INDEX;
                
                final F1.g_2 tabsAndPager = ((EliteActivity)target).tabsAndPager;
                try {
                    // Selects the tab at index 2. A missing or detached tab is ignored by the
                    // catch below.
                    u1.f tab = ((TabLayout)tabsAndPager.d).e(2);
                    if (tab == null) throw new Exception("Tab not found at position, 2");

                    TabLayout tabLayout = tab.e;
                    if (tabLayout == null) {
                        throw new IllegalArgumentException("Tab not attached to a TabLayout");
                    }
                    tabLayout.h(tab, true);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 4: {
                ((v1.j_2)target).u();
                return;
            }
        }
    }
    
}
