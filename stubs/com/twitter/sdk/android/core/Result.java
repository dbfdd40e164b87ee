// Stand-in for the Twitter SDK's Result of a call: written from its callers in this app.
package com.twitter.sdk.android.core;

public class Result<T> {
}
