package com.google.android.gms.internal.play_billing;

import java.util.Collections;
import java.util.List;

/** Stand-in for play-billing's internal RegularImmutableList: f = the empty list. */
public final class w_2 {
    public static final List f = Collections.emptyList();
}
