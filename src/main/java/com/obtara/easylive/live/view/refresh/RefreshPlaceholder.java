/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obtara.easylive.live.view.refresh;

class RefreshPlaceholder {
}
