/*
 * Dialog that shows a count of verified tickets in its title. newInstance stores the count in the
 * fragment arguments; onCreateView inflates the layout, wires OK to dismiss and sets the title
 * from that argument. updateTitle can be called again later to change the text, but only after the
 * view exists.
 */
package com.dranotix.mobile.android.library.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dranotix.mobile.android.library.R;

public class TicketCountDialog extends DialogFragment {

    public static final String TAG = TicketCountDialog.class.getName();
    private static final String KEY_NUM_TICKETS = "key_num_tickets";
    /**
     * Counts at or above this cap are shown as "500+" instead of the number.
     */
    public static final int MAX_NUM_TICKETS_DISPLAYED = 500;

    private TextView titleTextView;
    private Button okButton;

    public static TicketCountDialog newInstance(int numTickets) {
        // The bundle holds just the ticket count, which survives fragment recreation through the
        // arguments.
        Bundle bundle = new Bundle(1);
        bundle.putInt(KEY_NUM_TICKETS, numTickets);

        TicketCountDialog fragment = new TicketCountDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hide the dialog's title bar
        getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_ticket_count, container);
        initViews(view);
        setTitle();

        return view;
    }

    private void initViews(View v) {
        titleTextView = (TextView) v.findViewById(R.id.txt_title);
        okButton = (Button) v.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void setTitle() {
        int numTickets = getArguments().getInt(KEY_NUM_TICKETS);
        updateTitle(numTickets);
    }

    /**
     * Needs titleTextView, so it must run after onCreateView has called initViews.
     */
    public void updateTitle(int numTickets) {
        // For example, 0 or -3 shows the header without a count, 12 shows the title formatted with
        // 12, 499 shows 499, and 500 or 800 show "500+".
        if (numTickets <= 0) {
            titleTextView.setText(getString(R.string.verified_tickets_in_top_picks_header));
        } else if (numTickets < MAX_NUM_TICKETS_DISPLAYED) {
            titleTextView.setText(getString(R.string.ism_dialog_verified_tickets_title, numTickets));
        } else {
            titleTextView.setText(getString(R.string.ism_dialog_verified_tickets_title, MAX_NUM_TICKETS_DISPLAYED + "+"));
        }
    }

}
