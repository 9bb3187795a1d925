package com.google.android.gms.internal.play_billing;

/** Stand-in for play-billing's internal list iterator type; only the empty one (s_2.c) is named. */
public final class q_2 {
}
