/*
 * Binds a plan and price screen to a billing view model: three plan states set the three button
 * labels, three product price states each switch between a not-loaded view and a loaded view and
 * fill both with the price text, and the current plan sets the title, description and which
 * decorations show. Each model object read is observed in its own registration slot, and each of
 * its property changes maps to separate dirtyFlags bits, so executeBindings re-reads and rewrites
 * only the affected views. The presenter is read only when a click arrives, and two text views
 * open a link through it.
 */
package app.databinding.settings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.adapters.BindingAdapters;
import app.billing.BillingViewModel;
import app.billing.PlanState;
import app.billing.ProductPriceState;
import app.util.DialogHelper;
import app.databinding.callback.ClickHandler;
import app.databinding.callback.ClickListener;

public final class ProductDetailBinding extends androidx.databinding.ViewDataBinding implements ClickHandler {
    public final Button firstButton;
    /**
     * Given id 1 and attached to primaryActionText; secondClickListener has id 2 and goes on
     * secondaryActionText.
     */
    public final ClickListener firstClickListener;
    public final TextView footerText;
    public final LinearLayout footerContainer;
    public final ImageView iconImage;
    /**
     * Bits 1 to 128 are whole-object changes of registrations 0 to 7, with 16 also set by the
     * model's fieldId 7; 256 presenter; 512, 1024 and 16384 plan status; 2048/4096, 32768/65536
     * and 131072/262144 loaded state and price text of the six-month, lifetime and monthly
     * products; 8192 the current plan's fieldId 25; 524288 full invalidation.
     */
    public long dirtyFlags;
    public final TextView secondaryActionText;
    public final TextView primaryActionText;
    public final LinearLayout ratingContainer;
    public final TextView titleText;
    public final Button secondButton;
    public final ClickListener secondClickListener;
    public final LinearLayout subtitleContainer;
    public final LinearLayout detailContainer;
    public final TextView detailText;
    public final TextView detailValueText;
    public final TextView extraText;
    public final LinearLayout priceContainer;
    public final TextView priceText;
    public final TextView subtitleText;
    public final TextView subtitleSecondaryText;
    public final Button thirdButton;
    public BillingViewModel model;
    public DialogHelper presenter;

    public ProductDetailBinding(View root) {
        // 20 view slots and no includes; slot 0 is the root scroll view.
        this(root, mapBindings(null, root, 20, null, null));
    }

    // The views are looked up once and handed over here.
    private ProductDetailBinding(View root, Object[] bindings) {
        // Eight observable registrations, numbered as the local field ids handled in
        // onFieldChange.
        super(null, root, 8);
        ScrollView scrollView;
        this.firstButton = (Button) bindings[12];
        this.secondButton = (Button) bindings[8];
        this.thirdButton = (Button) bindings[16];
        // Every bit is marked dirty here, though invalidateAll at the end of this constructor
        // replaces the value with 524288.
        dirtyFlags = -1L;
        this.firstButton.setTag(null);
        scrollView = (ScrollView) bindings[0];
        scrollView.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.priceContainer = (LinearLayout) bindings[10];
        this.priceContainer.setTag(null);
        this.priceText = (TextView) bindings[11];
        this.priceText.setTag(null);
        this.subtitleText = (TextView) bindings[13];
        this.subtitleText.setTag(null);
        this.subtitleContainer = (LinearLayout) bindings[14];
        this.subtitleContainer.setTag(null);
        this.subtitleSecondaryText = (TextView) bindings[15];
        this.subtitleSecondaryText.setTag(null);
        this.ratingContainer = (LinearLayout) bindings[17];
        this.ratingContainer.setTag(null);
        this.primaryActionText = (TextView) bindings[18];
        this.primaryActionText.setTag(null);
        this.secondaryActionText = (TextView) bindings[19];
        this.secondaryActionText.setTag(null);
        this.footerText = (TextView) bindings[2];
        this.footerText.setTag(null);
        this.iconImage = (ImageView) bindings[3];
        this.iconImage.setTag(null);
        this.footerContainer = (LinearLayout) bindings[4];
        this.footerContainer.setTag(null);
        this.detailText = (TextView) bindings[5];
        this.detailText.setTag(null);
        this.detailContainer = (LinearLayout) bindings[6];
        this.detailContainer.setTag(null);
        this.detailValueText = (TextView) bindings[7];
        this.detailValueText.setTag(null);
        this.extraText = (TextView) bindings[9];
        this.extraText.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);

        setRootTag(root);
        // Listener ids come back to onClick; only bit 524288 attaches them, so they are set once
        // per full invalidation.
        firstClickListener = new ClickListener(this, 1);
        secondClickListener = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public final void onClick(View view, int listenerId) {
        DialogHelper presenter;
        // Both ids build the same link by appending a string resource to a fixed prefix; only the
        // view used to reach resources differs. With no presenter, or any other id, nothing
        // happens.
        if (listenerId != 1) {
            if (listenerId == 2) {
                presenter = this.presenter;
                if (presenter != null) {
                    presenter.openLink("market://details?id=" + this.secondaryActionText.getResources().getString(2131820819));
                    return;
                }
            }
        } else {
            presenter = this.presenter;
            if (presenter != null) {
                presenter.openLink("market://details?id=" + this.primaryActionText.getResources().getString(2131820819));
            }
        }
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        BillingViewModel billingViewModel = this.model;
        boolean showPrice;
        int textRes;
        boolean hidePrice;
        boolean lifetimeLoaded;
        boolean lifetimeNotLoaded;
        String lifetimePrice;
        String monthlyPrice;
        boolean sixMonthLoaded;
        int sixMonthStatusRes;
        String description;
        String sixMonthPrice;
        boolean monthlyNotLoaded;
        int lifetimeStatusRes;
        boolean sixMonthNotLoaded;
        boolean monthlyLoaded;
        int monthlyStatusRes;
        // 1048319 is every bit up to 524288 except 256. Example: setPresenter alone gives flags
        // 256, no block below matches, and no view is touched, since onClick reads presenter at
        // click time.
        if ((flags & 1048319L) != 0) {
            if ((flags & 524805L) != 0) {
                PlanState monthlyPlan;
                if (billingViewModel != null) {
                    monthlyPlan = billingViewModel.monthlyPlan;
                } else {
                    monthlyPlan = null;
                }
                // Registering again on each pass moves the observer onto the plan object the model
                // now holds; the same holds for each updateRegistration below.
                updateRegistration(0, monthlyPlan);
                if (monthlyPlan != null) {
                    monthlyStatusRes = monthlyPlan.statusRes;
                } else {
                    monthlyStatusRes = 0;
                }
            } else {
                monthlyStatusRes = 0;
            }
            if ((flags & 525318L) != 0) {
                PlanState lifetimePlan;
                if (billingViewModel != null) {
                    lifetimePlan = billingViewModel.lifetimePlan;
                } else {
                    lifetimePlan = null;
                }
                updateRegistration(1, lifetimePlan);
                if (lifetimePlan != null) {
                    lifetimeStatusRes = lifetimePlan.statusRes;
                } else {
                    lifetimeStatusRes = 0;
                }
            } else {
                lifetimeStatusRes = 0;
            }
            if ((flags & 530444L) != 0) {
                ProductPriceState sixMonthProduct;
                if (billingViewModel != null) {
                    sixMonthProduct = billingViewModel.sixMonthProduct;
                } else {
                    sixMonthProduct = null;
                }
                updateRegistration(3, sixMonthProduct);
                // Two sub-masks split loaded state (2048) from price text (4096), so a price-text
                // change rewrites the text without touching visibility.
                if ((flags & 526348L) != 0) {
                    if (sixMonthProduct != null) {
                        sixMonthLoaded = sixMonthProduct.priceLoaded;
                    } else {
                        sixMonthLoaded = false;
                    }
                    sixMonthNotLoaded = !sixMonthLoaded;
                } else {
                    sixMonthLoaded = false;
                    sixMonthNotLoaded = false;
                }
                // Price text is read only when the product exists; otherwise null goes to setText.
                if ((flags & 528396L) != 0 && sixMonthProduct != null) {
                    sixMonthPrice = sixMonthProduct.priceText;
                } else {
                    sixMonthPrice = null;
                }
            } else {
                sixMonthPrice = null;
                sixMonthLoaded = false;
                sixMonthNotLoaded = false;
            }
            if ((flags & 532500L) != 0) {
                PlanState currentPlan;
                if (billingViewModel != null) {
                    currentPlan = billingViewModel.currentPlan;
                } else {
                    currentPlan = null;
                }
                updateRegistration(4, currentPlan);
                if (currentPlan != null) {
                    description = currentPlan.description;
                } else {
                    description = null;
                }
                // Title and decorations follow bits 16 and 4 only; bit 8192 refreshes just the
                // description.
                if ((flags & 524308L) != 0) {
                    if (currentPlan != null) {
                        showPrice = currentPlan.showPrice;
                        textRes = currentPlan.textRes;
                    } else {
                        textRes = 0;
                        showPrice = false;
                    }
                    hidePrice = !showPrice;
                } else {
                    textRes = 0;
                    showPrice = false;
                    hidePrice = false;
                }
            } else {
                description = null;
                textRes = 0;
                showPrice = false;
                hidePrice = false;
            }
            if ((flags & 540708L) != 0) {
                PlanState sixMonthPlan;
                if (billingViewModel != null) {
                    sixMonthPlan = billingViewModel.sixMonthPlan;
                } else {
                    sixMonthPlan = null;
                }
                updateRegistration(5, sixMonthPlan);
                if (sixMonthPlan != null) {
                    sixMonthStatusRes = sixMonthPlan.statusRes;
                } else {
                    sixMonthStatusRes = 0;
                }
            } else {
                sixMonthStatusRes = 0;
            }
            // Example: a lifetime price-text change, fieldId 28, sets 65536; 622660 and 589892
            // match but 557124 does not, so the product is re-registered and its price text read,
            // and only subtitleText and subtitleSecondaryText get new text.
            if ((flags & 622660L) != 0) {
                ProductPriceState lifetimeProduct;
                if (billingViewModel != null) {
                    lifetimeProduct = billingViewModel.lifetimeProduct;
                } else {
                    lifetimeProduct = null;
                }
                updateRegistration(6, lifetimeProduct);
                if ((flags & 557124L) != 0) {
                    if (lifetimeProduct != null) {
                        lifetimeLoaded = lifetimeProduct.priceLoaded;
                    } else {
                        lifetimeLoaded = false;
                    }
                    lifetimeNotLoaded = !lifetimeLoaded;
                } else {
                    lifetimeLoaded = false;
                    lifetimeNotLoaded = false;
                }
                if ((flags & 589892L) != 0 && lifetimeProduct != null) {
                    lifetimePrice = lifetimeProduct.priceText;
                } else {
                    lifetimePrice = null;
                }
            } else {
                lifetimePrice = null;
                lifetimeLoaded = false;
                lifetimeNotLoaded = false;
            }
            if ((flags & 917636L) != 0) {
                ProductPriceState monthlyProduct;
                if (billingViewModel != null) {
                    monthlyProduct = billingViewModel.monthlyProduct;
                } else {
                    monthlyProduct = null;
                }
                updateRegistration(7, monthlyProduct);
                if ((flags & 655492L) != 0) {
                    if (monthlyProduct != null) {
                        monthlyLoaded = monthlyProduct.priceLoaded;
                    } else {
                        monthlyLoaded = false;
                    }
                    monthlyNotLoaded = !monthlyLoaded;
                } else {
                    monthlyNotLoaded = false;
                    monthlyLoaded = false;
                }
                if ((flags & 786564L) != 0 && monthlyProduct != null) {
                    monthlyPrice = monthlyProduct.priceText;
                } else {
                    monthlyPrice = null;
                }
            } else {
                monthlyNotLoaded = false;
                monthlyPrice = null;
                monthlyLoaded = false;
            }
        } else {
            // Every write mask below is a subset of 1048319, so these defaults are never applied
            // to views.
            monthlyPrice = null;
            sixMonthPrice = null;
            description = null;
            lifetimePrice = null;
            sixMonthLoaded = false;
            sixMonthNotLoaded = false;
            monthlyNotLoaded = false;
            sixMonthStatusRes = 0;
            monthlyLoaded = false;
            monthlyStatusRes = 0;
            textRes = 0;
            showPrice = false;
            hidePrice = false;
            lifetimeLoaded = false;
            lifetimeNotLoaded = false;
            lifetimeStatusRes = 0;
        }
        // With a null model every sub-object is null, so loaded flags are false, prices null and
        // status and text resources 0. firstButton shows the six-month plan's status, secondButton
        // the monthly plan's and thirdButton the lifetime plan's.
        if ((flags & 540708L) != 0) {
            this.firstButton.setText(sixMonthStatusRes);
        }
        if ((flags & 524308L) != 0) {
            this.titleText.setText(textRes);
            // ratingContainer and footerContainer show when showPrice is true; iconImage shows
            // otherwise.
            BindingAdapters.setVisible(this.ratingContainer, showPrice);
            BindingAdapters.setVisible(this.iconImage, hidePrice);
            BindingAdapters.setVisible(this.footerContainer, showPrice);
        }
        // Each product drives a pair: one view shown while the price is not loaded, the other once
        // loaded, and both receive the same price text.
        if ((flags & 526348L) != 0) {
            BindingAdapters.setVisible(this.priceContainer, sixMonthLoaded);
            BindingAdapters.setVisible(this.extraText, sixMonthNotLoaded);
        }
        if ((flags & 528396L) != 0) {
            BindingAdapters.setText(this.priceText, sixMonthPrice);
            BindingAdapters.setText(this.extraText, sixMonthPrice);
        }
        if ((flags & 557124L) != 0) {
            BindingAdapters.setVisible(this.subtitleText, lifetimeNotLoaded);
            BindingAdapters.setVisible(this.subtitleContainer, lifetimeLoaded);
        }
        if ((flags & 589892L) != 0) {
            BindingAdapters.setText(this.subtitleText, lifetimePrice);
            BindingAdapters.setText(this.subtitleSecondaryText, lifetimePrice);
        }
        if ((flags & 524288L) != 0) {
            this.primaryActionText.setOnClickListener(this.firstClickListener);
            this.secondaryActionText.setOnClickListener(this.secondClickListener);
        }
        if ((flags & 532500L) != 0) {
            BindingAdapters.setText(this.footerText, description);
        }
        if ((flags & 655492L) != 0) {
            BindingAdapters.setVisible(this.detailText, monthlyNotLoaded);
            BindingAdapters.setVisible(this.detailContainer, monthlyLoaded);
        }
        if ((flags & 786564L) != 0) {
            BindingAdapters.setText(this.detailText, monthlyPrice);
            BindingAdapters.setText(this.detailValueText, monthlyPrice);
        }
        if ((flags & 524805L) != 0) {
            this.secondButton.setText(monthlyStatusRes);
        }
        if ((flags & 525318L) != 0) {
            this.thirdButton.setText(lifetimeStatusRes);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // No included bindings, so only own bits count.
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 524288 is part of every mask in executeBindings, so one
            // pass rewrites every view and attaches the listeners.
            this.dirtyFlags = 524288L;
        }
        requestRebind();
    }

    /**
     * Registration 2 routes the model's changes to onChangeModelTitle.
     */
    public final void setViewModel(BillingViewModel viewModel) {
        updateRegistration(2, viewModel);
        this.model = viewModel;
        synchronized (this) {
            // Bit 4 is in every model-reading mask, so a new model re-reads and re-registers all
            // seven sub-objects.
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(35);
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Returns false for any other id so the caller knows this binding has no such variable.
        if (variableId == 35) {
            setViewModel((BillingViewModel) variable);
        } else if (variableId == 21) {
            setPresenter((DialogHelper) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow the registrations in executeBindings: 0 monthly plan, 1 lifetime
        // plan, 2 model, 3 six-month product, 4 current plan, 5 six-month plan, 6 lifetime
        // product, 7 monthly product; fieldId 0 is a whole-object change.
        switch (localFieldId) {
            case 0:
                return onChangeModelDetail(fieldId);
            case 1:
                return onChangeModelRating(fieldId);
            case 2:
                return onChangeModelTitle(fieldId);
            case 3:
                return onChangeModelSubtitle(fieldId);
            case 4:
                return onChangeModelPrice(fieldId);
            case 5:
                return onChangeModelAction(fieldId);
            case 6:
                return onChangeModelFooter(fieldId);
            case 7:
                // For each product, fieldId 29 feeds the loaded-state views and fieldId 28 the
                // price text, as the masks they reach show.
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 128;
                    }
                    return true;
                } else if (fieldId == 29) {
                    synchronized (this) {
                        this.dirtyFlags |= 131072;
                    }
                    return true;
                } else if (fieldId == 28) {
                    synchronized (this) {
                        this.dirtyFlags |= 262144;
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    public final boolean onChangeModelTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 7) {
            // Bit 16 re-reads the current plan and its title and decorations, the same as a
            // whole-object change of that plan.
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles the current plan; fieldId 25 sets 8192, which refreshes only the description.
     */
    public final boolean onChangeModelPrice(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 25) {
            synchronized (this) {
                this.dirtyFlags |= 8192;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles the six-month product; 2048 reaches its loaded-state views and 4096 its price text.
     */
    public final boolean onChangeModelSubtitle(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 29) {
            synchronized (this) {
                this.dirtyFlags |= 2048;
            }
            return true;
        } else if (fieldId == 28) {
            synchronized (this) {
                this.dirtyFlags |= 4096;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles the six-month plan; 16384 refreshes firstButton's label.
     */
    public final boolean onChangeModelAction(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        } else if (fieldId == 5) {
            synchronized (this) {
                this.dirtyFlags |= 16384;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles the monthly plan; 512 refreshes secondButton's label.
     */
    public final boolean onChangeModelDetail(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 5) {
            synchronized (this) {
                this.dirtyFlags |= 512;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles the lifetime product; 32768 reaches its loaded-state views and 65536 its price text.
     */
    public final boolean onChangeModelFooter(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == 29) {
            synchronized (this) {
                this.dirtyFlags |= 32768;
            }
            return true;
        } else if (fieldId == 28) {
            synchronized (this) {
                this.dirtyFlags |= 65536;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles the lifetime plan; 1024 refreshes thirdButton's label.
     */
    public final boolean onChangeModelRating(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 5) {
            synchronized (this) {
                this.dirtyFlags |= 1024;
            }
            return true;
        } else {
            return false;
        }
    }

    public final void setPresenter(DialogHelper presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // Bit 256 lies outside every mask in executeBindings, so the rebind this requests
            // rewrites no view.
            this.dirtyFlags |= 256;
        }
        notifyPropertyChanged(21);
        requestRebind();
    }
}
