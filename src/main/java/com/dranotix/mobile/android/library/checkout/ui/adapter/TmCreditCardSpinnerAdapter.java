/*
 * Spinner adapter over CreditCard items labelled by card type, where position 0 is a prompt row:
 * in the closed spinner its label is shown as a hint, and in the drop-down it becomes a hidden
 * empty view so it cannot be picked. getPositionForCode finds a card by type or code, and
 * setSelection(PaymentMethod) uses it to select the card matching a payment method's issuer,
 * falling back to the sub-issuer and then to row 0.
 */
package com.dranotix.mobile.android.library.checkout.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrenor.app.model.CreditCard;
import com.obrenor.app.model.PaymentCard;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.PaymentType;
import com.dranotix.common.TmUtil;

import java.util.List;
import java.util.ListIterator;

import timber.log.Timber;

public class TmCreditCardSpinnerAdapter extends TmAbstractSpinnerAdapter<CreditCard> {

    public TmCreditCardSpinnerAdapter(Context context, List<CreditCard> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (position == 0) {
            TextView tv = (TextView) view.findViewById(android.R.id.text1);
            // Moving the label into the hint shows it in hint styling while the row's text is left
            // empty.
            tv.setHint(tv.getText());
            tv.setText("");
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view;
        if (position == 0) {
            // A bare View with GONE visibility leaves no visible row for the prompt in the
            // drop-down list.
            view = new View(ctx);
            view.setVisibility(View.GONE);
        } else {
            // convertView is passed as null so a recycled bare View from position 0 is never
            // reused as a text row.
            view = super.getDropDownView(position, null, parent);
        }
        return view;
    }

    @Override
    protected String getTextAtPosition(int position) {
        CreditCard item = getItem(position);
        return item.getCardType();
    }

    public int getPositionForCode(String id) {
        Timber.d("creditcard test getPositionForCode(), id=" + id);

        // Returns -1 for a null or empty id or when nothing matches; the first card whose type or
        // code equals the id wins.
        if (TmUtil.isEmpty(id)) {
            return -1;
        }
        boolean foundMatch = false;
        int pos = 0;
        ListIterator<CreditCard> iter = listIterator();
        while (iter.hasNext() && !foundMatch) {
            CreditCard cc = iter.next();
            Timber.d("creditcard test getPositionForCode(), pos=" + pos + ", cc=" + cc + " id= " + id);
            // For example, with items [prompt, VISA, AMEX] and id "AMEX", the loop stops at pos 2
            // if that card's type or code is "AMEX".
            foundMatch = cc.getCardType().equals(id) || cc.getCode().equals(id);
            if (foundMatch) {
                break;
            }
            pos++;
        }
        Timber.d("creditcard getPositionForCode(), foundMatch=" + foundMatch + ", pos=" + pos);
        return (foundMatch == true) ? pos : -1;
    }

    public int setSelection(PaymentMethod paymentMethod) {
        // Stays 0 when the payment method is missing or incomplete, or when no change is needed,
        // even if another row is currently selected.
        int positionToSelect = 0;
        if (paymentMethod != null && getCount() >= 1) {
            // A payment method with no type is treated as a credit card.
            PaymentType paymentType = (paymentMethod.getType() == null) ?
                    PaymentType.CREDIT_CARD : paymentMethod.getType();
            PaymentCard paymentCard = paymentMethod.getPaymentCard();
            Timber.d("setSelection() type | card: {}, {}" + paymentType + " " + paymentCard);
            if (paymentType != null && paymentCard != null && !TmUtil.isEmpty(paymentMethod.getId())) {
                // The selection changes when nothing is selected yet, when the selected card's
                // type differs from the payment type's string, or when its code differs from the
                // card issuer.
                boolean changeSelection = (selection == null);
                changeSelection = changeSelection || (selection != null && !selection.getCardType()
                        .equals(paymentType.toString()));
                changeSelection = changeSelection || (selection != null && !selection.getCode()
                        .equals(paymentCard.getIssuer()));
                Timber.d("creditcard changeSelection=" + changeSelection);
                if (changeSelection) {
                    positionToSelect = getPositionForCode(paymentCard.getIssuer());
                    if (positionToSelect == -1) {
                        positionToSelect = getPositionForCode(
                                paymentCard.getSubIssuer());
                    }
                    if (positionToSelect == -1) {
                        positionToSelect = 0;
                    }
                    Timber.d("creditcard positionToSelect=" + positionToSelect);
                    // Calls the inherited setSelection(int), not this method.
                    setSelection(positionToSelect);
                }
            }
        }
        return positionToSelect;
    }

}
