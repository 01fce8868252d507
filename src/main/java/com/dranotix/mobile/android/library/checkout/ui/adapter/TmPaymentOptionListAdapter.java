/*
 * List adapter that shows a member's saved payment methods as rows with a card image, formatted
 * number and expiry, and billing address, keeping the chosen one in step with the cart manager
 * from CheckoutFactory. Rows are coloured by the cart manager's checks for allowed and expired
 * payments, and the row whose id equals selectedId gets the radio mark unless it is hidden; in
 * account-management mode the mark is removed, and drawing the selected row pushes it to the cart
 * manager. Tapping a row's info area records its position and notifies the listener, which the
 * hosting Context must implement. reorderLastModifiedToBeginning later moves that entry to the
 * top, or just below a leading Google Wallet entry, and selects it.
 */
package com.dranotix.mobile.android.library.checkout.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.app.model.Address;
import com.obrenor.app.model.PaymentCard;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.PaymentType;
import com.dranotix.android.shared.ToolkitHelper;
import com.dranotix.android.shared.adapter.TmAbstractListAdapter;
import com.dranotix.android.shared.resource.CreditCardResource;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.checkout.CheckoutFactory;
import com.dranotix.mobile.android.library.checkout.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class TmPaymentOptionListAdapter extends TmAbstractListAdapter<PaymentMethod> {

    private final Context mContext;
    private final TmPaymentOptionsListener mTmPaymentOptionsListener;
    private final LayoutInflater mLayoutInflater;
    /**
     * Written by setEdit and read only by isEditTurnedOn; it starts GONE, and setEdit(false) gives
     * INVISIBLE, so both mean edit is off.
     */
    private int visiblity = View.GONE;
    /**
     * Starts empty, so no row shows as selected until an id is set.
     */
    private String selectedId = "";
    boolean hideSelected = false;
    /**
     * -1 means no row has been edited; resetLastModifiedIndexBeforeAddCC sets it to the list size
     * instead.
     */
    private int lastModifiedIndex = -1;
    private boolean managePaymentsFromAccount = false;

    private int ccTextColorEnabled;
    private int ccTextColorDisabled;
    private int ccTextColorExpired;

    public TmPaymentOptionListAdapter(Context context) {
        super(context, null);
        mContext = context;
        // The context must implement TmPaymentOptionsListener, or this cast throws
        // ClassCastException.
        mTmPaymentOptionsListener = (TmPaymentOptionsListener) context;
        mLayoutInflater = LayoutInflater.from(context);
        Resources resources = mContext.getResources();
        // The three text colours are read once here and reused for every row.
        ccTextColorEnabled = resources.getColor(com.dranotix.mobile.android.library.checkout.R.color
                .tm_creditcard_text);
        ccTextColorDisabled = resources.getColor(com.dranotix.mobile.android.library.checkout.R.color
                .tm_creditcard_disabled_text);
        ccTextColorExpired = resources.getColor(com.dranotix.mobile.android.library.checkout.R.color
                .tm_creditcard_expired_text);
    }

    public void setManagePaymentsFromAccount(boolean manageFromAccount) {
        managePaymentsFromAccount = manageFromAccount;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        // Views are inflated and looked up only when there is no recycled row; recycled rows reuse
        // the lookups stored in their tag.
        if (null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.tm_view_list_item_payment, null);
            viewHolder = new ViewHolder();
            // this is the layout that needs to toggle a radio button
            viewHolder.selectLayout = (LinearLayout) convertView.findViewById(R.id.list_flag_layout);
            viewHolder.imageview = (ImageView) convertView.findViewById(R.id.credit_card_image);
            viewHolder.tvCardNumberExp = (TextView) convertView.findViewById(R.id.credit_card_expiration);
            viewHolder.tvCardAddressStreet = (TextView) convertView.findViewById(R.id.credit_card_address_top_line);
            viewHolder.tvCardAddressCityState = (TextView)
                    convertView.findViewById(R.id.credit_card_address_bottom_line);
            viewHolder.infoIconView = convertView.findViewById(R.id.credit_card_info_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final PaymentMethod paymentMethod = this.getItem(position);

        // Payment methods without a card pass a null issuer to the image lookup.
        String cardIssuer = (paymentMethod.getPaymentCard() != null)
                ? paymentMethod.getPaymentCard().getIssuer() : null;
        Timber.d("getView() issuer=" + cardIssuer);
        viewHolder.imageview.setImageResource(CreditCardResource.getCreditCardImage(cardIssuer));
        viewHolder.imageview.setVisibility(View.VISIBLE);

        // getAddress() could be null for paypal
        viewHolder.tvCardAddressStreet.setVisibility(View.VISIBLE);
        // Visibility is reset on every bind because a recycled row may come from any earlier item.
        viewHolder.tvCardAddressCityState.setVisibility(View.VISIBLE);
        viewHolder.tvCardNumberExp.setVisibility(View.VISIBLE);

        // Only populate credit card info when available. For paypal, there is no
        // credit card info
        PaymentCard paymentCard = paymentMethod.getPaymentCard();
        if (paymentCard != null) {
            viewHolder.tvCardNumberExp.setText(ToolkitHelper.getFormattedPaymentCard(mContext, paymentCard));
        } else {
            // Empty text clears values a recycled row may still show from a previous card.
            viewHolder.tvCardNumberExp.setText("");
        }

        Address address = paymentMethod.getAddress();
        if (address != null) {
            viewHolder.tvCardAddressStreet.setText(address.getStreetLine1());
            // The city, region and post code are joined with spaces; a null part prints as "null"
            // under string concatenation.
            viewHolder.tvCardAddressCityState.setText(address.getCity() + " " + address.getRegion() + " " + address
                    .getPostCode());
        } else {
            viewHolder.tvCardAddressStreet.setText("");
            viewHolder.tvCardAddressCityState.setText("");
        }

        // Hilight payment text that is disabled
        boolean isValidPaymentMethod = CheckoutFactory.getCartManager()
                .isPaymentTypeAllowedForTickets(paymentMethod);
        Timber.d("isValidPaymentMethod=" + isValidPaymentMethod + ", paymentMethod=" + paymentMethod);
        // Only the allowed-payment check colours the address lines, while an expired payment
        // overrides the number line's colour below.
        viewHolder.tvCardAddressStreet.setTextColor((isValidPaymentMethod) ?
                ccTextColorEnabled : ccTextColorDisabled);
        viewHolder.tvCardAddressCityState.setTextColor((isValidPaymentMethod) ?
                ccTextColorEnabled : ccTextColorDisabled);
        if (CheckoutFactory.getCartManager().isPaymentExpired(paymentMethod)) {
            viewHolder.tvCardNumberExp.setTextColor(ccTextColorExpired);
        } else {
            viewHolder.tvCardNumberExp.setTextColor((isValidPaymentMethod) ?
                    ccTextColorEnabled : ccTextColorDisabled);
        }

        // Hide the radio button when payments are managed from the account.
        if (managePaymentsFromAccount) {
            ((ImageView) viewHolder.selectLayout.findViewById(R.id.list_flag_icon)).setVisibility(View.GONE);
            // The cart manager is given the row only when it is the selected one, so drawing the
            // other rows leaves the selection as it is.
            if (paymentMethod.getId().equals(selectedId)) {
                CheckoutFactory.getCartManager().setSelectedPayment(paymentMethod);
            }
        } else {
            // getId() is called on every row, so each payment method needs a non-null id.
            if ((paymentMethod.getId().equals(selectedId)) && (!hideSelected)) {
                ((ImageView) viewHolder.selectLayout.findViewById(R.id.list_flag_icon))
                        .setImageResource(R.drawable.tm_view_radiobtn_on);
            } else {
                ((ImageView) viewHolder.selectLayout.findViewById(R.id.list_flag_icon))
                        .setImageResource(R.drawable.tm_view_radiobtn_off);
            }
        }
        // The listener is rebuilt on each bind so the captured position and payment method match
        // the row's current item.
        viewHolder.infoIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("PaymentOptionList onClick->EditCC. Position = {}" + position);
                // Recorded so that reorderLastModifiedToBeginning can move this entry after the
                // edit.
                lastModifiedIndex = position;
                if (mTmPaymentOptionsListener != null) {
                    mTmPaymentOptionsListener.onEditCreditCard(paymentMethod);
                }
            }
        });
        return convertView;
    }

    public void reorderLastModifiedToBeginning() {
        // An index of -1 or the list size means there is nothing to swap; in that case, when
        // nothing is selected, a Google Wallet entry leads and more than one entry exists, the
        // second entry is selected in both the adapter and the cart manager.
        if (size() > 0 && lastModifiedIndex <= size()) {
            if (lastModifiedIndex < 0 || lastModifiedIndex >= size()) {
                if (TmUtil.isEmpty(getSelectedPayment()) && getItem(0).getType() != null
                        && getItem(0).getType().equals(PaymentType.GOOGLE_WALLET)
                        && CheckoutFactory.getCartManager().getMemberPaymentMethods() != null && getCount() > 1) {

                    setSelectedPayment(getItem(1).getId());
                    CheckoutFactory.getCartManager().setSelectedPayment(CheckoutFactory.getCartManager()
                            .getMemberPaymentMethod(getItem(1).getId()));
                }
                return;
            }
            // Entries are swapped, not shifted: with [Wallet, A, B, C] and index 3, swap(3, 1)
            // gives [Wallet, C, B, A] and C becomes selected.
            if (getItem(0).getType() != null && getItem(0).getType().equals(PaymentType.GOOGLE_WALLET)) {
                Collections.swap(data, lastModifiedIndex, 1);
                setSelectedPayment(getItem(1).getId());
                CheckoutFactory.getCartManager().setSelectedPayment(CheckoutFactory.getCartManager()
                        .getMemberPaymentMethod(getItem(1).getId()));
            } else {
                Collections.swap(data, lastModifiedIndex, 0);
                setSelectedPayment(getItem(0).getId());
                CheckoutFactory.getCartManager().setSelectedPayment(CheckoutFactory.getCartManager()
                        .getMemberPaymentMethod(getItem(0).getId()));
            }
            // Reset only after a swap, so an out-of-range index is kept as it was.
            lastModifiedIndex = -1;
        }
    }

    public void reorderAmexToBeginning() {
        if (size() > 0) {
            List<Integer> amexCardsFound = new ArrayList<Integer>();
            // Indices are collected in ascending order before the list is changed.
            for (int i = 0; i < getCount(); i++) {
                if (isPaymentMethodAmex(getItem(i))) {
                    amexCardsFound.add(i);
                }
            }
            for (int amexIndex : amexCardsFound) {
                // Removing at i and inserting at 0 leaves every later index where it was, so the
                // stored indices stay valid; for example, [V, A1, M, A2] with AMEX at 1 and 3
                // becomes [A1, V, M, A2] and then [A2, A1, V, M], which reverses the AMEX order.
                add(0, getData().remove(amexIndex));
            }
        }
    }

    private boolean isPaymentMethodAmex(PaymentMethod paymentMethod) {
        // Only credit-card entries with a card count, matched on brand or issuer "AMEX" ignoring
        // case.
        return paymentMethod.getType() != null &&
                paymentMethod.getPaymentCard() != null &&
                paymentMethod.getType().equals(PaymentType.CREDIT_CARD) &&
                (paymentMethod.getPaymentCard().getBrand().equalsIgnoreCase("AMEX") ||
                        paymentMethod.getPaymentCard().getIssuer().equalsIgnoreCase("AMEX"));
    }

    public void resetLastModifiedIndexBeforeAddCC() {
        // If the list later gains one entry, this index points at the new last position and that
        // entry is moved to the top; if the count is unchanged, it counts as out of range.
        lastModifiedIndex = size();
    }


    @Override
    public void setData(List<PaymentMethod> data) {
        // A null list becomes Collections.emptyList(), which is immutable, so add or remove on it
        // throws.
        this.data = (data == null) ? Collections.<PaymentMethod>emptyList() : data;
        notifyDataSetChanged();
    }


    public void setData(List<PaymentMethod> data, String id) {
        // The id is stored before the data so that the single notify redraws with both.
        this.selectedId = id;
        this.data = (data == null) ? Collections.<PaymentMethod>emptyList() : data;
        notifyDataSetChanged();
    }

    public void setSelectedPayment(String id) {

        selectedId = id;
        notifyDataSetChanged();
    }

    public String getSelectedPayment() {
        return selectedId;
    }

    public void hideSelectedPayment(boolean hide) {

        // There is no notify here, so the change shows only at the next redraw.
        hideSelected = hide;
    }

    public boolean isEditTurnedOn() {
        return this.visiblity == View.VISIBLE;
    }

    public void setEdit(boolean edit) {
        if (edit) {
            this.visiblity = View.VISIBLE;
        } else {
            this.visiblity = View.INVISIBLE;
        }
        this.notifyDataSetChanged();
    }

    /**
     * Holds the row's child views, stored as the row's tag so that getView skips repeated
     * findViewById calls.
     */
    private static class ViewHolder {
        ImageView imageview;
        TextView tvCardNumberExp;
        TextView tvCardAddressStreet;
        TextView tvCardAddressCityState;
        LinearLayout selectLayout;
        View infoIconView;
    }

    /**
     * Called when a row's info area is tapped, with that row's payment method.
     */
    public interface TmPaymentOptionsListener {

        void onEditCreditCard(final PaymentMethod paymentMethod);
    }
}
