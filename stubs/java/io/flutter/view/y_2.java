/* Stand-in for a Flutter view-layer callback interface under its shrunk name; callers use no member of it. */
package io.flutter.view;

public interface y_2 {
}
