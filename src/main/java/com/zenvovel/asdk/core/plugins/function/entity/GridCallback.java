/*
 * Called with the grid item the player tapped, after its state has been set.
 */
package com.zenvovel.asdk.core.plugins.function.entity;

public interface GridCallback {
    void onCallback(GridItem gridItem);
}
