/*
 * Shows one day's page inside the slot sheet. It keeps the day's slot list, CMS content and label
 * in its arguments, so a page rebuilt by the fragment manager still has its day. onCreateView
 * picks between a message and the slot list: an empty day, an exceeded call limit for Today or
 * Tomorrow, or a last slot caught by the hours check all show the message. In the Today-limit and
 * hours cases it also asks the parent sheet to move to page 1. Talks to the sheet through
 * ToggleListener, and the slot adapter reports back through onFlagChanged.
 */
package com.brasalio.tatacliq.fragments.schedule;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.timeslots.DaySlotAdapter;
import com.brasalio.tatacliq.listeners.FlagListener;
import com.brasalio.tatacliq.listeners.ToggleListener;
import com.brasalio.tatacliq.model.selfServe.CMSParagraphComponentContent;
import com.brasalio.tatacliq.model.selfServe.DaySlot;
import com.brasalio.tatacliq.model.selfServe.TimeSlot;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.util.ArrayList;
import java.util.List;

public class DaySlotFragment extends Fragment implements  FlagListener {
    private String dayLabel="";
    private RecyclerView slotRecycler;
    private RelativeLayout messageLayout;
    private LinearLayout contentLayout,unavailableLayout,bookLayout;
    private TextView messageText;
    /**
     * This stays false for any label other than Today or Tomorrow, so other days never hit the
     * limit branch.
     */
    private boolean limitExceeded=false;

    private CMSParagraphComponentContent content;
    private Context context;
    private List<DaySlot> daySlots;
    private ToggleListener listener;

    /**
     * The fragment manager makes the page with this one again after a rotation or a process
     * restore; onCreate then takes the day from the arguments.
     */
    public DaySlotFragment() {
    }

    /**
     * The values are set on the fields and also copied into the arguments. The list is copied into
     * an ArrayList because putParcelableArrayList needs one.
     */
    public DaySlotFragment(CMSParagraphComponentContent content,
                            Context context, List<DaySlot> daySlots,
                            ToggleListener listener, String labelText) {
        this.content = content;
        this.context = context;
        this.daySlots = daySlots;
        this.listener = listener;
        this.dayLabel = labelText;
        Bundle arguments = new Bundle();
        arguments.putParcelable("content", content);
        arguments.putParcelableArrayList("day_slots", new ArrayList<>(daySlots));
        arguments.putString("day_label", labelText);
        setArguments(arguments);
    }

    private void showMessage(String msg) {
        // This shows the header and layout_slot_content and hides layout_unavailable. showSlots
        // does the exact reverse.
        messageText.setText(msg);
        messageLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        unavailableLayout.setVisibility(View.GONE);
    }

    private void showSlots() {
        messageLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        unavailableLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onFlagChanged(boolean flag) {
        // Only true has an effect: the message is shown. False leaves the view as it is.
        if(flag){
            showMessage(context.getResources().getString(R.string.s_dc));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read back from the arguments, so a page that the fragment manager made again has its
        // day too. The sheet that holds the pages is their listener.
        content = getArguments().getParcelable("content");
        daySlots = getArguments().getParcelableArrayList("day_slots");
        dayLabel = getArguments().getString("day_label");
        // context and listener are both set again here, so a page rebuilt through the no-arg
        // constructor has them too.
        context = getContext();
        listener = (ToggleListener) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_day_slot, container, false);
        slotRecycler=view.findViewById(R.id.list_slots);
        messageLayout=view.findViewById(R.id.header);
        contentLayout=view.findViewById(R.id.layout_slot_content);
        unavailableLayout=view.findViewById(R.id.layout_unavailable);
        bookLayout=view.findViewById(R.id.layout_book_now);
        messageText=view.findViewById(R.id.message);


        // A day with no slots shows the same message that is used when the day has closed.
        if(daySlots.size()>0) {
            // Labels are compared without regard to case, so "today" and "TODAY" also match.
            if(dayLabel.equalsIgnoreCase("Today")) {
                limitExceeded = content.getLimitExceededForToday();
                if(!limitExceeded) {
                    // The book layout is shown only for Today, only while the limit is not
                    // exceeded, and only when this content flag is set.
                    if (content.getTimeLiesAfterAdded()) {
                        bookLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            else if(dayLabel.equalsIgnoreCase("Tomorrow")){
                limitExceeded = content.getLimitExceededForTomorrow();
            }
            if(limitExceeded){
                String msg = "Call limit has exceeded for " + dayLabel;
                showMessage(msg);
                if(dayLabel.equalsIgnoreCase("Today")) {
                    // Only Today moves the sheet on to page 1. Tomorrow just shows its message.
                    listener.onIndexChanged(1);
                }
            }
            else {
                // Worked example: two day slots, the last with three time slots, gives
                // lastDayIndex 1 and lastSlotIndex 2. A span ending at hour 18, min 30 gives
                // "18:30". The minute is not padded, so min 0 gives "18:0".
                int lastDayIndex = daySlots.size() - 1;
                int lastSlotIndex = daySlots.get(lastDayIndex).getTimeSlots().size() - 1;
                TimeSlot timeSlot = daySlots.get(lastDayIndex).getTimeSlots().get(lastSlotIndex);
                String lastSlotEnd = timeSlot.getSpanTo().getHour() + ":" + timeSlot.getSpanTo().getMin();

                // The end time is checked against the label that ReturnSlotSheet stamped on the
                // slot and against the CMS slot duration.
                if (GeneralUtils.isWithinHours(lastSlotEnd, timeSlot.getCurrentDate(), content.getSlotDuration())) {
                    // Show message and switch to next page
                    showMessage(context.getResources().getString(R.string.s_dc));
                    listener.onIndexChanged(1);

                } else {
                    // The adapter gets this fragment, for onFlagChanged, and the sheet's listener,
                    // so slot taps can reach both.
                    DaySlotAdapter adapter = new DaySlotAdapter(content, context, daySlots, DaySlotFragment.this, listener);
                    slotRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
                    slotRecycler.setAdapter(adapter);
                    showSlots();
                }
            }
        }
        else {
            showMessage(context.getResources().getString(R.string.s_dc));
        }

        // The click handler is set on every path, even when the book layout stays hidden.
        bookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onStateChanged(true);
            }
        });

        return view;
    }

}
