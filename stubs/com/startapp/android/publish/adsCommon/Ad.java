package com.startapp.android.publish.adsCommon;

/** Stand-in for the StartApp SDK's ad: what its listeners are told about. */
public interface Ad {
}
