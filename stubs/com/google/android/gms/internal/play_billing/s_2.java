package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** Stand-in for play-billing's internal ImmutableList: j = copyOf, c = its empty iterator. */
public final class s_2 {
    public static final q_2 c = new q_2();

    public static List j(Collection items) {
        return Collections.unmodifiableList(new ArrayList(items));
    }
}
