/*
 * Backend that performs the actual loading described by an image request.
 */
package com.evberia.academy.vowifi.base.image;

public interface ImageEngine {

    void load(ImageRequest imageRequest);
}
