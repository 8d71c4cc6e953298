package com.facebook.ads;

/** Stand-in for the Audience Network SDK: what every ad is. */
public interface Ad {
}
