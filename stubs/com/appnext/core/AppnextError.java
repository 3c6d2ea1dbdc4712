package com.appnext.core;

/** Stand-in for the Appnext SDK's load error. */
public class AppnextError {
}
