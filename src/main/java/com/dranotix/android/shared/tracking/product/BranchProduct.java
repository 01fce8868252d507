/*
 * Turns one CartOffer into a Branch Product holding only a name and a quantity; the builder copies
 * each field from the offer only when its step method is called, and build() writes the copied
 * values onto a new product.
 */
package com.dranotix.android.shared.tracking.product;

import com.obrenor.app.model.resale.CartOffer;

import io.branch.referral.util.Product;

public class BranchProduct extends Product {

    private BranchProduct() {
    }

    public static class Builder {
        private CartOffer cartOffer;
        private String name;
        private int quantity;

        public Builder(CartOffer cartOffer) {
            this.cartOffer = cartOffer;
        }

        public Builder name() {
            if (cartOffer != null) {
                name = cartOffer.getDescription();
            }
            return this;
        }

        public Builder quantity() {
            if (cartOffer != null) {
                quantity = cartOffer.getQuantity();
            }
            return this;
        }

        /**
         * Unset fields pass through as they are: the name stays null and the quantity 0 when a
         * step was skipped or the offer was null.
         */
        public BranchProduct build() {
            BranchProduct branchProduct = new BranchProduct();
            branchProduct.setName(name);
            branchProduct.setQuantity(quantity);
            return branchProduct;
        }
    }
}
