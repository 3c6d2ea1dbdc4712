package com.appnext.core;

/** Stand-in for the Appnext SDK's creative types: the stand-in ads have no creative. */
public enum AppnextAdCreativeType {
}
