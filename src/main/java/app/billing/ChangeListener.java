package app.billing;

import androidx.databinding.k_2;
import androidx.lifecycle.r_2;

import java.lang.ref.ReferenceQueue;

public final class ChangeListener extends androidx.databinding.f {
    public final Object target;
    public final int kind;

    /**
     * Kind 0 forwards only field 7 changes, to refresh the view model.
     */
    public ChangeListener(ScreenAliveViewModel target) {
        this.kind = 0;
        this.target = target;
    }

    public ChangeListener(androidx.databinding.j_2 binding, int localFieldId, ReferenceQueue referenceQueue) {
        this.kind = 1;
        this.target = new k_2(binding, localFieldId, this, referenceQueue);
    }

    @Override
    public final void a(int fieldId, androidx.databinding.a_2 sender) {
        switch (this.kind) {
            case 0:
                if (fieldId == 7) {
                    ((ScreenAliveViewModel) this.target).updateState();
                    return;
                }
                return;
            default:
                k_2 listener = (k_2) this.target;
                androidx.databinding.j_2 binding = (androidx.databinding.j_2) listener.get();
                // Once the binding is collected, listener.a() is called and nothing is forwarded.
                if (binding == null) {
                    listener.a();
                }
                // Changes are forwarded only from the observed object and only when binding.m
                // reports them; binding.o() then runs.
                if (binding != null && ((androidx.databinding.a_2) listener.c) == sender && binding.m(listener.b, fieldId, sender)) {
                    binding.o();
                    return;
                }
                return;
        }
    }

    public void setLifecycleOwner(r_2 owner) {}
}
