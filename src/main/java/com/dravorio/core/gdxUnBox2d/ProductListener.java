/*
 * Receives a product either as a whole object or as its separate text fields.
 */
package com.dravorio.core.gdxUnBox2d;

public interface ProductListener {
    void onProduct(
        ProductIAP entity);

    void onProductDetails(
        String id,
        String code,
        String name,
        String description);
}
