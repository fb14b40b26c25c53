/*
 * Fluent contract for an animated number: set a target value and duration, register an end
 * callback, then start.
 */
package com.obdaren.app.risenumbertest;

public interface RiseNumberBase {

    RiseNumberTextView withNumber(float number);

    RiseNumberTextView withNumber(int number);

    RiseNumberTextView setDuration(long duration);

    void setOnEnd(RiseNumberTextView.EndListener callback);

    void start();
}
