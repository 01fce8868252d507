/*
 * Shows a ticket's transfer or resale state as a styled Button. configureButton maps each
 * eligibility value to text, text appearance, gravity and background, or hides the view, and
 * stores the value for getEligibility. For transfer states the text ends with a recipient line
 * that getToRecipientName builds from the recipient's first and last names. A private helper
 * builds spanned text with a drawable placed before the text.
 */
package com.dranotix.mobile.android.library.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.SubscriptSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrenor.app.Utils;
import com.obrenor.app.model.PurchasedTicket;
import com.obrenor.app.model.Recipient;
import com.obrenor.app.model.TicketTransfer;
import com.dranotix.android.shared.widget.DrawableSpan;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.R;

public class EligibilityStatusButton extends Button {
    /**
     * Holds the last non-null state passed to configureButton. A null call hides the view but
     * leaves this value unchanged.
     */
    private PurchasedTicket.Eligibility eligibility;

    public EligibilityStatusButton(Context context) {
        this(context, null);
    }

    public EligibilityStatusButton(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps a cached bitmap of the drawn button so redraws can reuse it.
        setDrawingCacheEnabled(true);
    }

    /**
     * Styles the button for one eligibility state, and a null state hides it. Each case sets only
     * some properties, so gravity, background and text style from an earlier call stay
     * when the view is configured again. A non-null state makes the view visible first. PENDING and
     * COMPLETE read ticket.getTransferRequest(), and VOIDED reads ticket.getVoidedDate(), so
     * ticket must be non-null for those states.
     */
    public void configureButton(PurchasedTicket.Eligibility eligibility, PurchasedTicket ticket) {
        if (eligibility != null) {
            // Stored before the switch, so the hiding states such as AVAILABLE still record their
            // value.
            setEligibility(eligibility);
            // Made visible first because a recycled button may have been hidden by an earlier
            // call. The hiding cases below set GONE again afterwards.
            setVisibility(View.VISIBLE);
            switch (eligibility) {
                case AVAILABLE:
                    // AVAILABLE, NOT_AVAILABLE and AVAILABLE_RESALE all hide the button instead of
                    // styling it.
                    setVisibility(View.GONE);
                    break;
                case PENDING:
                    setGravity(Gravity.CENTER);
                    setTextAppearance(getContext(), R.style.myticket_transfer_complete_text_small);
                    // Text is the pending label, followed by a newline and the formatted recipient
                    // line only when the recipient has a first or last name. Otherwise the label
                    // is shown alone.
                    setText(getContext().getString(R.string.tm_transfer_pending) +
                            getToRecipientName(getContext(), ticket.getTransferRequest()));
                    setBackgroundResource(R.drawable.tm_bg_button_rebrandblue);
                    break;
                case COMPLETE:
                    setTextAppearance(getContext(), R.style.myticket_eligibility_button_text_dark);
                    // Spannable text is used so that only the recipient suffix can be shrunk.
                    SpannableStringBuilder color = new SpannableStringBuilder(getContext()
                            .getString(R.string.tm_transfer_complete));
                    // start marks where the recipient suffix begins. If getToRecipientName returns
                    // an empty string, start equals end and the span covers nothing.
                    int start = color.length();
                    color.append(getToRecipientName(getContext(),
                            ticket.getTransferRequest()));
                    int end = color.length();
                    // The recipient line is drawn at 75% of the label's text size.
                    color.setSpan(new RelativeSizeSpan(.75f), start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Horizontal scrolling turns off word wrapping, so the text breaks only at the
                    // newline from getToRecipientName. Two lines fit the label plus the recipient
                    // line.
                    setMaxLines(2);
                    setHorizontallyScrolling(true);
                    setText(color);
                    break;
                case ATTEMPT_TO_CANCEL:
                    setBackgroundResource(R.drawable.tm_bg_button_brightred);
                    setTextAppearance(getContext(), R.style.myticket_transfer_complete_text_small);
                    setText(getContext().getString(R.string.tm_transfer_cancel));
                    setGravity(Gravity.CENTER);
                    break;
                case NOT_AVAILABLE:
                    setVisibility(View.GONE);
                    break;
                case WAITING_LISTED_FOR_SALE:
                    setGravity(Gravity.CENTER);
                    setBackgroundResource(R.drawable.tm_bg_button_rebrandblue);
                    setTextAppearance(getContext(), R.style.myticket_transfer_complete_text_small);
                    setText(getContext().getString(R.string.tm_ticket_will_be_listed));
                    break;
                case WAITING_EDIT_LISTED_FOR_SALE:
                    setGravity(Gravity.CENTER);
                    setBackgroundResource(R.drawable.tm_bg_button_rebrandblue);
                    setTextAppearance(getContext(), R.style.myticket_transfer_complete_text_small);
                    setText(getContext().getString(R.string.tm_ticket_will_be_updated_soon));
                    break;
                // PENDING_SOLD, PENDING_CANCELED, SOLD and VOIDED set only text and appearance, so
                // gravity and background remain whatever an earlier call left.
                case PENDING_SOLD:
                    setTextAppearance(getContext(), R.style.myticket_eligibility_button_text_dark);
                    setText(getContext().getString(R.string.tm_ticket_sale_pending));
                    break;
                case PENDING_CANCELED:
                    setTextAppearance(getContext(), R.style.myticket_eligibility_button_text_dark);
                    setText(getContext().getString(R.string.tm_ticket_will_be_removed));
                    break;
                case LISTED_FOR_SALE:
                    setGravity(Gravity.CENTER);
                    setBackgroundResource(R.drawable.tm_bg_button_rebrandblue);
                    setTextAppearance(getContext(), R.style.myticket_transfer_complete_text_small);
                    setText(getContext().getString(R.string.tm_ticket_resale_listed_for_sale));
                    break;
                case AVAILABLE_RESALE:
                    setVisibility(View.GONE);
                    break;
                case EDIT_RESALE:
                    setGravity(Gravity.CENTER);
                    setBackgroundResource(R.drawable.tm_bg_button_rebrandblue);
                    setTextAppearance(getContext(), R.style.myticket_transfer_complete_text_small);
                    setText(getContext().getString(R.string.tm_ticket_resale_edit_payout));
                    break;
                case REMOVE_RESALE:
                    setGravity(Gravity.CENTER);
                    setBackgroundResource(R.drawable.tm_bg_button_brightred);
                    setTextAppearance(getContext(), R.style.myticket_transfer_complete_text_small);
                    setText(getContext().getString(R.string.tm_ticket_resale_remove_sale));
                    break;
                case SOLD:
                    setTextAppearance(getContext(), R.style.myticket_eligibility_button_text_dark);
                    setText(getContext().getString(R.string.tm_ticket_resale_sold));
                    break;
                case VOIDED:
                    setTextAppearance(getContext(), R.style.myticket_eligibility_button_text_dark);
                    // The voided date is formatted by the shared month-day-year formatter and
                    // inserted into the voided string resource.
                    setText(getContext().getString(R.string.tm_ticket_voided_date,
                            Utils.getMonthDayYearFormatter().format(ticket.getVoidedDate())));
                    break;
                // Only the gravity changes here. Text, background and style stay as an earlier
                // call set them.
                case THIRD_PARTY_INVENTORY:
                    setGravity(Gravity.CENTER);
                    break;
            }
        } else {
            // A null state hides the view without touching the stored eligibility.
            setVisibility(View.GONE);
        }
    }

    /**
     * Returns an empty string when there is no transfer, no recipient, or neither name is set.
     * Otherwise it returns a leading newline plus tm_transfer_to formatted with the name. A space
     * joins the names only when both are present, so a recipient with only a last name gives just
     * that name.
     */
    public static String getToRecipientName(Context context, TicketTransfer transfer) {
        StringBuilder sb = new StringBuilder();
        if (transfer != null) {
            Recipient recipient = transfer.getRecipient();
            if (recipient != null) {
                if (!TmUtil.isEmpty(recipient.getFname())) {
                    sb.append(recipient.getFname());
                }
                if (!TmUtil.isEmpty(recipient.getLname())) {
                    if (sb.length() > 0) {
                        sb.append(' ');
                    }
                    sb.append(recipient.getLname());
                }
            }
        }

        // The leading newline puts the recipient on its own line under the label that callers
        // prepend.
        if (sb.length() > 0) {
            return "\n" + context.getString(R.string.tm_transfer_to, sb.toString());
        }

        return sb.toString();
    }

    public PurchasedTicket.Eligibility getEligibility() {
        return eligibility;
    }

    public void setEligibility(PurchasedTicket.Eligibility eligibility) {
        this.eligibility = eligibility;
    }

    /**
     * insert a drawable to the left of text
     */
    private void setLeftDrawableIcon(TextView textView, int drawableResId, String text, boolean
            useCondensedText) {
        // A resource id of 0 or below leaves the text view unchanged.
        if (drawableResId > 0) {
            // The leading space reserves index 0 for the icon span, so the real text starts at
            // index 1.
            String displayText = " " + text;
            SpannableStringBuilder s = new SpannableStringBuilder(displayText);
            if (useCondensedText) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    //prior to API 16, the condensing of fonts will need to be done with a scaling in the character spacing
                    TypedValue tv = new TypedValue();
                    getContext().getResources().getValue(R.dimen.text_scale_condensed, tv, true);
                    // Scaling covers index 1 up to, but not including, length-1. For " Seat"
                    // (length 5) that is indexes 1 to 3.
                    s.setSpan(new ScaleXSpan(tv.getFloat()), 1, s.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                else {
                    // On API 16 and later the condensed font family is applied from index 0 up to,
                    // but not including, length-1.
                    s.setSpan(
                        new TypefaceSpan("sans-serif-condensed"),
                        0,
                        s.length() - 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            Drawable d = getContext().getResources().getDrawable(drawableResId);
            // Copies the background's current state set, so a stateful icon shows the same pressed
            // or enabled look as the background.
            d.setState(textView.getBackground().getState());
            // Width equals the text size and height is the text size plus 4, starting 4 px above
            // the top. With 42 px text the box runs from (0,-4) to (42,42).
            d.setBounds(
                0,
                -4,
                (int) textView.getTextSize(),
                (int) textView.getTextSize());
            // The icon span covers only the placeholder space at index 0.
            s.setSpan(new DrawableSpan(d, 1, 8),
                0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A subscript span on the same slot lowers the icon relative to the text baseline.
            s.setSpan(new SubscriptSpan(),
                0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(s);
        }
    }
}
