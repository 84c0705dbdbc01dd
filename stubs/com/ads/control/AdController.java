package com.ads.control;

/**
 * Stand-in for the ad service's controller: no ads are shown, so pausing and destroying do nothing.
 */
public class AdController {

    public void pause() {
    }

    public void destroy() {
    }
}
