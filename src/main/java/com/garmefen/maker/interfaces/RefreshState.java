/*
 * Refresh header states (RESET, PULL, LOADING and COMPLETE), passed to
 * RefreshHeader.onPositionChange.
 */
package com.garmefen.maker.interfaces;

public enum RefreshState {
    RESET, PULL, LOADING, COMPLETE
}
