/*
 * Builds and updates a MaterialButton's background as a RippleDrawable around an InsetDrawable
 * that holds two j_2 layers, with a third j_2 as the ripple mask. updateBackground rebuilds all of
 * it from the helper's fields. updateShape and updateLayerColors push shape or color fields into
 * the existing layers, which getDrawableLayer finds by walking ripple layer 0, then the inset,
 * then the layer list. Those in-place updates do nothing until updateBackground has created
 * rippleDrawable, and setVerticalInsets changes the top and bottom insets and shifts padding by
 * the same amounts.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import com.google.android.material.button.MaterialButton;

import q1.B_2;
import q1.h_2;
import q1.j_2;
import q1.n_2;
import q1.y_2;

public final class MaterialButtonHelper
{
    public final MaterialButton button;
    public U.g_2 cornerSettings;
    public int cornerRadius;
    public j_2 fillDrawable;
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public int insetBottom;
    public P.d_2 drawableCallback;
    public n_2 shapeAppearanceModel;
    public B_2 stateListShapeModel;
    public PorterDuff.Mode tintMode;
    public ColorStateList strokeColor;
    public int strokeWidth;
    public ColorStateList tintList;
    public ColorStateList rippleColor;
    public RippleDrawable rippleDrawable;
    public int rippleAlpha;
    /**
     * When true, layer 0's color is the value d2.a_2.j returns for the button and 2130903342; when
     * false it is 0.
     */
    public boolean useThemeColor = false;
    public boolean shouldRevalidate = true;
    
    /**
     * When true, setVerticalInsets only records the insets and shifts padding, and updateShape
     * below API 23 falls back to the in-place update instead of a rebuild.
     */
    public boolean updateDisabled = false;
    public boolean updating = false;
    public boolean pendingUpdate = false;

    public MaterialButtonHelper(MaterialButton button, n_2 sp) {
        this.button = button;
        this.shapeAppearanceModel = sp;
    }

    /**
     * Padding is read before any rebuild and then shifted by each inset's change, so content keeps
     * its distance from the background; for example, paddingTop 20, old insetTop 4 and top 6 give
     * paddingTop 22. Start and end padding are written back unchanged.
     */
    public final void setVerticalInsets(int top, int bottom) {
        int start = this.button.getPaddingStart();
        int paddingTop = this.button.getPaddingTop();
        int end = this.button.getPaddingEnd();
        int paddingBottom = this.button.getPaddingBottom();
        int oldInsetTop = insetTop;
        int oldInsetBottom = insetBottom;
        insetBottom = bottom;
        insetTop = top;

        if (!updateDisabled) {
            this.updateBackground();
        }

        this.button.setPaddingRelative(start, paddingTop + top - oldInsetTop, end, paddingBottom + bottom - oldInsetBottom);
    }

    // Builds the ripple background: the inset layer pair (surface below, fill on top) with a white mask.
    public final void updateBackground()
    {

        // This first j_2 becomes index 1 of the layer list, the one getDrawableLayer(false)
        // returns; it gets the tint list, the tint mode and the cornerRadius and strokeColor pair.
        final j_2 fillDrawable = new j_2(this.shapeAppearanceModel);
        final B_2 stateListShape = this.stateListShapeModel;
        // stateListShapeModel, cornerSettings and drawableCallback are each applied only when set,
        // and null leaves the drawable as constructed.
        if (stateListShape != null) {
            fillDrawable.p(stateListShape);
        }
        final U.g_2 settings = this.cornerSettings;
        if (settings != null) {
            fillDrawable.m(settings);
        }
        final P.d_2 callback = this.drawableCallback;
        if (callback != null) {
            fillDrawable.F_3 = callback;
        }

        fillDrawable.l(this.button.getContext());
        fillDrawable.setTintList(this.tintList);
        final PorterDuff.Mode tintMode = this.tintMode;
        if (tintMode != null) {
            fillDrawable.setTintMode(tintMode);
        }

        final float cornerRadius = (float)this.cornerRadius;
        final ColorStateList strokeColor = this.strokeColor;
        // cornerRadius goes into c.k and invalidateSelf redraws, while c.e is replaced and
        // onStateChange called only when strokeColor is a different object, which is a reference
        // comparison, so passing the same list object skips the state refresh.
        fillDrawable.c.k = cornerRadius;
        fillDrawable.invalidateSelf();
        final h_2 fillState = fillDrawable.c;
        if (fillState.e != strokeColor) {
            fillState.e = strokeColor;
            fillDrawable.onStateChange(fillDrawable.getState());
        }

        // The second j_2 becomes index 0, the one getDrawableLayer(true) returns; tint 0 is fully
        // transparent, and its c.e holds a single color, the theme value or 0.
        final j_2 strokeDrawable = new j_2(this.shapeAppearanceModel);
        final B_2 stateListShapeStroke = this.stateListShapeModel;
        if (stateListShapeStroke != null) {
            strokeDrawable.p(stateListShapeStroke);
        }
        final U.g_2 settingsStroke = this.cornerSettings;
        if (settingsStroke != null) {
            strokeDrawable.m(settingsStroke);
        }
        strokeDrawable.setTint(0);

        final float cornerRadiusStroke = (float)this.cornerRadius;
        final int strokeColorInt = this.useThemeColor ? d2.a_2.j(this.button, 2130903342) : 0;
        strokeDrawable.c.k = cornerRadiusStroke;
        strokeDrawable.invalidateSelf();
        final ColorStateList valueOf = ColorStateList.valueOf(strokeColorInt);
        final h_2 strokeState = strokeDrawable.c;
        if (strokeState.e != valueOf) {
            strokeState.e = valueOf;
            strokeDrawable.onStateChange(strokeDrawable.getState());
        }

        // The third j_2 is kept in the fillDrawable field and passed to the ripple as its mask, so
        // updateShape can reach it later as the ripple's second layer.
        final j_2 fillDrawable2 = this.fillDrawable = new j_2(this.shapeAppearanceModel);
        final B_2 stateListShapeFill = this.stateListShapeModel;
        if (stateListShapeFill != null) {
            fillDrawable2.p(stateListShapeFill);
        }
        final U.g_2 settingsFill = this.cornerSettings;
        if (settingsFill != null) {
            this.fillDrawable.m(settingsFill);
        }
        this.fillDrawable.setTint(-1);

        final ColorStateList rippleColors = o1.b_2.b(this.rippleColor);
        // Layer order must match getDrawableLayer, which maps isStroke true to index 0 and false
        // to index 1; only the layer list is wrapped by the inset, not the mask.
        final LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {strokeDrawable, fillDrawable});
        final InsetDrawable insetDrawable = new InsetDrawable(layerDrawable, insetLeft, insetTop, insetRight, insetBottom);
        this.rippleDrawable = new RippleDrawable(rippleColors, insetDrawable, this.fillDrawable);

        this.button.setInternalBackground(this.rippleDrawable);
        // Once installed, layer 1 receives rippleAlpha through n and the button's current drawable
        // state, so it reflects that state without waiting for a change.
        final j_2 layer = this.getDrawableLayer(false);
        if (layer != null) {
            layer.n(this.rippleAlpha);
            layer.setState(this.button.getDrawableState());
        }
    }

    public final void updateShape() {

        // Below API 23, unless updates are disabled, shape changes rebuild the whole background;
        // the four paddings saved before are written back after, so the rebuild leaves padding as
        // it was.
        if (Build.VERSION.SDK_INT < 23 && !updateDisabled) {
            {
                final int start = this.button.getPaddingStart();
                final int paddingTop = this.button.getPaddingTop();
                final int end = this.button.getPaddingEnd();
                final int paddingBottom = this.button.getPaddingBottom();
                this.updateBackground();
                this.button.setPaddingRelative(start, paddingTop, end, paddingBottom);
                return;
            }
        }

        // Otherwise each existing layer gets the state-list shape when one is set, or else the
        // plain shapeAppearanceModel, plus cornerSettings; layers that are null because no
        // background exists yet are skipped.
        final j_2 fillLayer = this.getDrawableLayer(false);
        if (fillLayer != null) {
            {
                final B_2 stateListShape = this.stateListShapeModel;
                if (stateListShape != null) {
                    fillLayer.p(stateListShape);
                }
                else {
                    fillLayer.setShapeAppearanceModel(this.shapeAppearanceModel);
                }
                final U.g_2 settings = this.cornerSettings;
                if (settings != null) {
                    fillLayer.m(settings);
                }
            }
        }
        final j_2 strokeLayer = this.getDrawableLayer(true);
        if (strokeLayer != null) {
            {
                final B_2 stateListShape = this.stateListShapeModel;
                if (stateListShape != null) {
                    strokeLayer.p(stateListShape);
                }
                else {
                    strokeLayer.setShapeAppearanceModel(this.shapeAppearanceModel);
                }
                final U.g_2 settings = this.cornerSettings;
                if (settings != null) {
                    strokeLayer.m(settings);
                }
            }
        }

        y_2 stateDrawable;
        // The extra drawable is ripple layer 2 when there are more than two layers, or else layer
        // 1; with the content and mask layers that updateBackground creates, this is the mask j_2.
        if (this.rippleDrawable != null && this.rippleDrawable.getNumberOfLayers() > 1) {
            if (this.rippleDrawable.getNumberOfLayers() > 2) {
                stateDrawable = (y_2)this.rippleDrawable.getDrawable(2);
            }
            else {
                stateDrawable = (y_2)this.rippleDrawable.getDrawable(1);
            }
        }
        else {
            stateDrawable = null;
        }
        if (stateDrawable != null) {
            {
                // setShapeAppearanceModel is applied to any y_2, while the state-list shape and
                // cornerSettings are applied only when it is also a j_2.
                stateDrawable.setShapeAppearanceModel(this.shapeAppearanceModel);
                if (stateDrawable instanceof j_2) {
                    final j_2 shapeDrawable = (j_2)stateDrawable;
                    final B_2 stateListShape = this.stateListShapeModel;
                    if (stateListShape != null) {
                        shapeDrawable.p(stateListShape);
                    }
                    final U.g_2 settings = this.cornerSettings;
                    if (settings != null) {
                        shapeDrawable.m(settings);
                    }
                }
            }
        }
    }

    /**
     * Re-applies cornerRadius and strokeColor to layer 1 and the theme-or-zero color to layer 0
     * without rebuilding. Layer 0 is updated only inside the layer 1 check, and both are skipped
     * before the first updateBackground.
     */
    public final void updateLayerColors()
    {
        final j_2 fillLayer = this.getDrawableLayer(false);
        final j_2 strokeLayer = this.getDrawableLayer(true);
        if (fillLayer != null) {
            final float cornerRadiusStroke = (float)this.cornerRadius;
            final ColorStateList strokeColorStroke = this.strokeColor;
            fillLayer.c.k = cornerRadiusStroke;
            fillLayer.invalidateSelf();
            final h_2 fillState = fillLayer.c;
            if (fillState.e != strokeColorStroke) {
                fillState.e = strokeColorStroke;
                fillLayer.onStateChange(fillLayer.getState());
            }

            if (strokeLayer != null) {
                final float cornerRadiusStroke2 = (float)this.cornerRadius;
                final int strokeColorStroke2 = this.useThemeColor ? d2.a_2.j(this.button, 2130903342) : 0;
                strokeLayer.c.k = cornerRadiusStroke2;
                strokeLayer.invalidateSelf();
                final ColorStateList valueOf = ColorStateList.valueOf(strokeColorStroke2);
                final h_2 strokeState = strokeLayer.c;
                if (strokeState.e != valueOf) {
                    strokeState.e = valueOf;
                    strokeLayer.onStateChange(strokeLayer.getState());
                }
            }
        }
    }

    /**
     * Walks ripple layer 0 to the InsetDrawable's LayerDrawable and returns index 0 for isStroke
     * true or index 1 for false, or null while no ripple with layers exists. The casts rely on the
     * structure that updateBackground builds.
     */
    public final j_2 getDrawableLayer(boolean isStroke) {

        if (this.rippleDrawable != null && this.rippleDrawable.getNumberOfLayers() > 0) {
            return (j_2)((LayerDrawable)((InsetDrawable)this.rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(!isStroke ? 1 : 0);
        }
        return null;
    }
}
