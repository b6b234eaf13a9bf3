/*
 * Single-method callback that hands its implementer a URL string on click.
 */
package com.elberen.lit.utility;

public interface SliderClickListener {
    void onClick(String url);
}
