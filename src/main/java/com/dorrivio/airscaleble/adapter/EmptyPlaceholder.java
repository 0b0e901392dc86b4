/*
 * A class with no fields and no behaviour beyond its constructor.
 */
package com.dorrivio.airscaleble.adapter;

class EmptyPlaceholder {
    EmptyPlaceholder() {
    }
}
