/*
 * Maps a cart response into CartData, with a Poll result and a finished cart taking separate paths
 * chosen by the PollDataMapper base. For a finished cart, mapNonPollResponse scans the cart's
 * items for the one typed "ticket" and the one typed "processing". It maps each with its nested
 * areas, tickets, charges and totals, then adds the cart-wide totals and hold time. Missing pieces
 * come back as null rather than as empty objects or lists, so callers need to null-check each
 * section of the result.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.common.TmUtil;
import com.dranotix.voltron.Poll;
import com.dranotix.voltron.datamodel.CartData;
import com.dranotix.voltron.datamodel.CartData.CartItemTotalData;
import com.dranotix.voltron.datamodel.CartData.CartTotalData;
import com.dranotix.voltron.datamodel.CartData.ProcessingLineItem;
import com.dranotix.voltron.datamodel.CartData.TicketGroupData;
import com.dranotix.voltron.datamodel.CartData.TicketGroupData.CartTicketAreaData;
import com.dranotix.voltron.datamodel.CartData.TicketGroupData.CartTicketData;
import com.dranotix.voltron.datamodel.CartData.TicketGroupData.CartTicketData.CartTicketChargeData;
import com.dranotix.voltron.internal.response.CartResponse;
import com.dranotix.voltron.internal.response.CartResponse.Cart;
import com.dranotix.voltron.internal.response.CartResponse.Cart.CartItem;
import com.dranotix.voltron.internal.response.CartResponse.Cart.CartItem.CartArea;
import com.dranotix.voltron.internal.response.CartResponse.Cart.CartItem.CartItemTotal;
import com.dranotix.voltron.internal.response.CartResponse.Cart.CartItem.CartTicket;
import com.dranotix.voltron.internal.response.CartResponse.Cart.CartItem.CartTicket.CartTicketCharge;
import com.dranotix.voltron.internal.response.CartResponse.Cart.CartTotals;

import java.util.ArrayList;
import java.util.List;

public class CartMapper extends PollDataMapper<CartResponse, CartData> {
    /**
     * These are the CartItem.type values that select which item feeds the ticket group and which
     * feeds the processing line item. Matching uses String.equals, so it is exact and
     * case-sensitive.
     */
    private static final String TICKET_LINE_ITEM = "ticket";
    private static final String PROCESS_LINE_ITEM = "processing";

    /**
     * Only the poll object is wrapped; no cart fields are set on this path.
     */
    @Override
    protected CartData mapPollResponse(Poll<CartData> pollResponse) {
        return CartData.builder().poll(pollResponse).build();
    }

    @Override
    protected CartData mapNonPollResponse(CartResponse serializeResponse) {
        Cart cart = serializeResponse.cart;
        // A response without a cart maps to null CartData, not an empty one.
        if (cart == null) {
            return null;
        }
        TicketGroupData ticketGroupData = getTicketGroup(cart);
        ProcessingLineItem processingLineItem = getProcessingLineItem(cart);
        CartTotalData cartTotalData = getCartTotal(cart);
        return CartData.builder()
                .holdTime(cart.holdTime)
                .ticketGroup(ticketGroupData)
                .processingLineItem(processingLineItem)
                .cartTotal(cartTotalData)
                .build();
    }

    private TicketGroupData getTicketGroup(Cart cart) {
        if (cart.items == null) {
            return null;
        }
        CartItem item = null;
        // The scan keeps the last matching item, not the first. With items [ticket A, processing
        // P, ticket B], the group is built from B. Null entries are skipped.
        for (int i = 0, count = cart.items.size(); i < count; i++) {
            CartItem temp = cart.items.get(i);
            if (temp == null) {
                continue;
            }
            if (TICKET_LINE_ITEM.equals(temp.type)) {
                item = temp;
            }
        }
        if (item == null) {
            return null;
        }
        // Null or empty areas and tickets lists become null here rather than empty lists, because
        // the helpers check TmUtil.isEmpty first.
        List<CartTicketAreaData> cartTicketAreaDatas = getCartAreas(item.areas);
        List<CartTicketData> cartTickets = getTickets(item.tickets);
        CartItemTotalData cartItemTotalData = getCartItemTotal(item);
        return TicketGroupData.builder()
                .id(item.id)
                .eventId(item.eventId)
                .facilityFeeRollup(item.facilityFeeRollup)
                .serviceFeeRollup(item.serviceFeeRollup)
                .isGa(item.isGa)
                .numSeats(item.numSeats)
                .xNum(item.xNum)
                .section(item.section)
                .areas(cartTicketAreaDatas)
                .tickets(cartTickets)
                .totals(cartItemTotalData)
                .build();
    }

    /**
     * Null entries are dropped, so [area1, null, area2] gives two CartTicketAreaData. A list made
     * only of nulls passes the isEmpty check and yields an empty, non-null list.
     */
    private List<CartTicketAreaData> getCartAreas(List<CartArea> areas) {
        if (TmUtil.isEmpty(areas)) {
            return null;
        }
        List<CartTicketAreaData> areaDatas = new ArrayList<>();
        for (int i = 0, count = areas.size(); i < count; i++) {
            CartArea cartArea = areas.get(i);
            if (cartArea != null) {
                areaDatas.add(CartTicketAreaData.builder()
                        .id(cartArea.id)
                        .description(cartArea.description)
                        .build()
                );
            }
        }
        return areaDatas;
    }

    /**
     * Each ticket carries its own charge list, which getTicketCharges maps. Null tickets are
     * skipped, and ticket order is kept.
     */
    private List<CartTicketData> getTickets(List<CartTicket> tickets) {
        if (TmUtil.isEmpty(tickets)) {
            return null;
        }
        List<CartTicketData> cartTicketDatas = new ArrayList<>();
        for (int i = 0, len = tickets.size(); i < len; i++) {
            CartTicket ticket = tickets.get(i);
            if (ticket == null) {
                continue;
            }
            List<CartTicketChargeData> chargeDatas = getTicketCharges(ticket.charges);
            cartTicketDatas.add(
                    CartTicketData.builder()
                            .id(ticket.id)
                            .description(ticket.description)
                            .quantity(ticket.quantity)
                            .charges(chargeDatas)
                            .build()
            );
        }
        return cartTicketDatas;
    }

    /**
     * The parameter holds charges, not tickets. Null charges are dropped and the remaining order
     * is kept. Quantity, price, tax and type are copied as-is.
     */
    private List<CartTicketChargeData> getTicketCharges(List<CartTicketCharge> tickets) {
        if (TmUtil.isEmpty(tickets)) {
            return null;
        }
        List<CartTicketChargeData> chargeDatas = new ArrayList<>();
        for (int i = 0, count = tickets.size(); i < count; i++) {
            CartTicketCharge ticketCharge = tickets.get(i);
            if (ticketCharge != null) {
                chargeDatas.add(
                        CartTicketChargeData.builder()
                                .quantity(ticketCharge.quantity)
                                .price(ticketCharge.price)
                                .tax(ticketCharge.tax)
                                .type(ticketCharge.type)
                                .build()
                );
            }
        }
        return chargeDatas;
    }

    /**
     * Accepts a null item so that both the ticket group and the processing line item can share it.
     * Both callers already pass a non-null item, so in practice the totals check decides the
     * outcome.
     */
    private CartItemTotalData getCartItemTotal(CartItem cartItem) {
        if (cartItem == null || cartItem.totals == null) {
            return null;
        }
        CartItemTotal cartItemTotal = cartItem.totals;
        return CartItemTotalData.builder()
                .currencyCode(cartItemTotal.currencyCode)
                .tax(cartItemTotal.tax)
                .fee(cartItemTotal.fee)
                .grand(cartItemTotal.grand)
                .merchandise(cartItemTotal.merchandise)
                .build();
    }

    /**
     * Uses the same last-match scan as getTicketGroup, but for the "processing" type. Only the id
     * and the item totals are carried over.
     */
    private ProcessingLineItem getProcessingLineItem(Cart cart) {
        if (cart.items == null) {
            return null;
        }
        CartItem item = null;
        for (int i = 0, count = cart.items.size(); i < count; i++) {
            CartItem temp = cart.items.get(i);
            if (temp == null) {
                continue;
            }
            if (PROCESS_LINE_ITEM.equals(temp.type)) {
                item = temp;
            }
        }
        if (item == null) {
            return null;
        }
        CartItemTotalData cartItemTotal = getCartItemTotal(item);
        return ProcessingLineItem.builder()
                .id(item.id)
                .totals(cartItemTotal)
                .build();
    }

    /**
     * Maps the cart-wide totals, which are separate from the per-item totals read by
     * getCartItemTotal. Returns null when the cart has no totals block.
     */
    private CartTotalData getCartTotal(Cart cart) {
        if (cart.totals == null) {
            return null;
        }
        CartTotals cartTotals = cart.totals;
        return CartTotalData.builder()
                .grand(cartTotals.grand)
                .fee(cartTotals.fee)
                .delivery(cartTotals.delivery)
                .merchandise(cartTotals.merchandise)
                .tax(cartTotals.tax)
                .unpaid(cartTotals.unpaid)
                .upsell(cartTotals.upsell)
                .build();
    }
}
