// Stand-in for the SDK's cloud request parameters type that its requests are typed by: the base of
// ApiParams (an ApiParams is a ThingApiParams).
package com.calverex.smart.android.network;

public abstract class ThingApiParams {
}
