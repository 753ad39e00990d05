// Stand-in for Google Maps API v1 (map overlay base class): draws nothing.
package com.google.android.maps;

public abstract class Overlay {
}
