/*
 * An animatable Property that fades the direct children of a ViewGroup together. It keeps the last
 * applied alpha in a view tag so that get can report it.
 */
package app.animation;

import android.util.Property;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.R;

public final class ChildrenAlphaProperty extends Property<ViewGroup, Float> {
    public static final ChildrenAlphaProperty CHILDREN_ALPHA =
            new ChildrenAlphaProperty(Float.class, "childrenAlpha");

    public ChildrenAlphaProperty(Class<Float> type, String name) {
        super(type, name);
    }

    @NonNull
    @Override
    public Float get(ViewGroup object) {
        // A group that has never been set through this property has no tag, so it reads as fully
        // opaque (1).
        Float value = (Float) object.getTag(R.id.mtrl_internal_children_alpha_tag);
        if (value != null) {
            return value;
        }
        return 1f;
    }

    @Override
    public void set(@NonNull ViewGroup object, @NonNull Float value) {
        float alpha = value;
        // Only the current direct children are changed. The group's own alpha is left alone, and
        // children added later keep their own alpha.
        object.setTag(R.id.mtrl_internal_children_alpha_tag, value);
        int count = object.getChildCount();
        for (int i = 0; i < count; i++) {
            object.getChildAt(i).setAlpha(alpha);
        }
    }
}
