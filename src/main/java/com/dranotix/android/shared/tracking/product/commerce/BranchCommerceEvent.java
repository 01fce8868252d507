/*
 * Builds a Branch CommerceEvent for a purchase from a revenue amount, a currency code, a
 * transaction id and a list of CartOffers. Each step stores one value on the builder, products()
 * converts every offer through BranchProduct.Builder, and build() copies all four values onto a
 * new event. Steps may be called in any order, and anything never set reaches the event as its
 * Java default: 0 revenue and a null id, currency or product list.
 */
package com.dranotix.android.shared.tracking.product.commerce;

import com.obrenor.app.model.resale.CartOffer;
import com.dranotix.android.shared.tracking.product.BranchProduct;
import com.dranotix.common.TmUtil;

import io.branch.referral.util.CommerceEvent;
import io.branch.referral.util.CurrencyType;
import io.branch.referral.util.Product;

import java.util.ArrayList;
import java.util.List;

public class BranchCommerceEvent extends CommerceEvent {

    private BranchCommerceEvent() {
    }

    public static class Builder {

        private String transactionId;
        private List<Product> products;
        private double revenue;
        private io.branch.referral.util.CurrencyType currencyType;

        public Builder() { }

        public Builder revenue(double revenue) {
            this.revenue = revenue;
            return this;
        }

        /**
         * Maps a currency code to Branch's CurrencyType. Any code not listed, such as "JPY" or
         * lower-case "cad", falls back to USD, while a code that TmUtil.isEmpty rejects leaves the
         * previous value, which is null on a fresh builder.
         */
        public Builder currencyType(String currencyType) {
            if (!TmUtil.isEmpty(currencyType)) {
                switch (currencyType) {
                    case "CAD":
                        this.currencyType = CurrencyType.CAD;
                        break;
                    case "EUR":
                        this.currencyType = CurrencyType.EUR;
                        break;
                    case "GBP":
                        this.currencyType = CurrencyType.GBP;
                        break;
                    case "AUD":
                        this.currencyType = CurrencyType.AUD;
                        break;
                    case "NZD":
                        this.currencyType = CurrencyType.NZD;
                        break;
                    case "USD":
                        this.currencyType = CurrencyType.USD;
                        break;
                    default:
                        this.currencyType = CurrencyType.USD;
                }
            }
            return this;
        }

        public Builder transactionId(String transactionId) {
            this.transactionId = transactionId;
            return this;
        }

        /**
         * Replaces any earlier product list, so calling this twice keeps only the second set of
         * offers; a list that TmUtil.isEmpty rejects yields an empty list rather than null.
         */
        public Builder products(List<CartOffer> cartOffers) {
            products = new ArrayList<>();
            if (!TmUtil.isEmpty(cartOffers)) {
                for (CartOffer cartOffer : cartOffers) {
                    // Both steps are called so each product carries the offer's description and
                    // quantity rather than null and 0.
                    BranchProduct product = new BranchProduct
                            .Builder(cartOffer)
                            .name()
                            .quantity()
                            .build();
                    products.add(product);
                }
            }
            return this;
        }

        public BranchCommerceEvent build() {
            BranchCommerceEvent commerceEvent = new BranchCommerceEvent();
            commerceEvent.setRevenue(revenue);
            commerceEvent.setCurrencyType(currencyType);
            commerceEvent.setTransactionID(transactionId);
            commerceEvent.setProducts(products);
            return commerceEvent;
        }
    }
}
