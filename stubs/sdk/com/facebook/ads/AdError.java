package com.facebook.ads;

/** Stand-in for the Audience Network SDK: the error an ad reports when it does not fill. */
public class AdError {
}
