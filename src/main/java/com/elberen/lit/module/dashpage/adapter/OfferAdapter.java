/*
 * Binds a list of offers to card rows in a RecyclerView, loading each offer's image with Picasso
 * and, for time-bound offers, showing a live countdown to the offer's end date. onCreateViewHolder
 * inflates a card, and MyViewHolder looks up its views, sets the clock icon and loads the shake
 * animation into the adapter's shared anim field. onBindViewHolder then fills one holder for one
 * position. Each holder keeps its own CountDownTimer, and every bind cancels it before starting a
 * new one. Taps go through the holder's onClick to the OnActionCompleted callback with the offer's
 * id.
 */
package com.elberen.lit.module.dashpage.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elberen.lit.R;
import com.elberen.lit.pojoModels.Offer;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.MyViewHolder> {

    private Context context;
    /**
     * The list is kept as passed, without a copy; getItemCount, onBindViewHolder and onClick all
     * read it directly.
     */
    private ArrayList<Offer> Offerlist;
    /**
     * Receives the id of a tapped offer; onClick skips the call when this is null.
     */
    private OnActionCompleted callback;
    private String TAG = "OfferAdapter";
    /**
     * milliseconds, startTime and anim belong to the adapter, not to a holder, so every bind
     * overwrites the values an earlier row set. Each row's countdown is its holder's own timer.
     */
    private long milliseconds;
    private long startTime;
    private Animation anim;

    /**
     * Stores the context, the list and the callback as given. MyViewHolder later uses the context
     * to load the animation and the clock drawable.
     */
    public OfferAdapter(Context context, ArrayList<Offer> Offerlist, OnActionCompleted callback) {
        this.Offerlist = Offerlist;
        this.context = context;
        this.callback = callback;

    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_prodoffers, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OfferAdapter.MyViewHolder holder, final int position) {

        Offer tempData = Offerlist.get(position);
        // A recycled holder's countdown belongs to the offer it showed before.
        if (holder.countDownTimer != null) holder.countDownTimer.cancel();

        // The image URL must be non-null, since isEmpty is called on it; an empty URL loads the
        // placeholder drawable itself.
        if(tempData.getOffimageUrl().isEmpty()){
            Picasso.get().load(R.drawable.offer_page_placeholder)
                    .placeholder(R.drawable.offer_page_placeholder).into(holder.ivOffer);
        }
        else {
            // Removing Picasso's memory-cached copy first makes each bind fetch the image again.
            // fit() scales it to the ImageView's measured size, so the load waits until the view
            // is laid out.
            Picasso.get().invalidate(tempData.getOffimageUrl());
            Picasso.get().load(tempData.getOffimageUrl()).placeholder(R.drawable.offer_page_placeholder).fit().into(holder.ivOffer);
        }

        // The countdown row shows only when the time-bound flag is exactly "1". A null flag or any
        // other value hides the timer, the badge and the clock.
        if (tempData.getOffer_time_bound_boolean() != null) {
            if (tempData.getOffer_time_bound_boolean().equals("1")) {

                holder.llOfferTime.setVisibility(View.VISIBLE);
                holder.offerBadgeLayout.setVisibility(View.GONE);
                holder.ivOfferBadgeClock.setVisibility(View.GONE);
                // The 'T' between date and time becomes a comma to match the pattern.
                // setLenient(false) makes out-of-range fields, such as month 13, fail to parse
                // instead of rolling over. No time zone is set, so the text is read in the
                // device's default zone.
                String date_str = tempData.getEnd_date().replace('T', ',');
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd,HH:mm:ss");
                format.setLenient(false);
                try {
                    // If parsing fails, only the stack trace is printed, and milliseconds keeps
                    // whatever an earlier bind left in it.
                    Date epoch = format.parse(date_str);
                    milliseconds = epoch.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // startTime is taken just before the timer is built, so milliseconds - startTime
                // is the time left from now. That duration is zero or negative once the end date
                // has passed.
                startTime = System.currentTimeMillis();
                // Runs for the time left until the end date and ticks once a second. onFinish does
                // nothing, so the last text written stays on screen.
                holder.countDownTimer = new CountDownTimer(milliseconds - startTime, 1000) {


                    public void onTick(long millisUntilFinished) {
                        // Integer division drops the fraction of a second. For example, 93,784,500
                        // ms gives 93,784 s, which is 1 day (86,400 s) with 7,384 s left: 2 h
                        // (7,200 s), then 184 s, which is 3 m 4 s. The row shows "Deal Ends In
                        // 1d:2h:3m:4s".
                        Long serverUptimeSeconds = millisUntilFinished / 1000;

                        String daysLeft = String.format("%d",
                                serverUptimeSeconds / 86400);
                        String hoursLeft = String.format("%d",
                                (serverUptimeSeconds % 86400) / 3600);
                        String minutesLeft = String.format("%d",
                                ((serverUptimeSeconds % 86400) % 3600) / 60);
                        String secondsLeft = String.format("%d",
                                ((serverUptimeSeconds % 86400) % 3600) % 60);
                        // With under a day left, the days part is dropped: 7,384 s shows as "Deal
                        // Ends In 2h:3m:4s".
                        if (daysLeft.equalsIgnoreCase("0"))
                            holder.tvOfferDateTime.setText("Deal Ends In " + hoursLeft + "h:" + minutesLeft + "m:" + secondsLeft + "s");
                        else
                            holder.tvOfferDateTime.setText("Deal Ends In " + daysLeft + "d:" + hoursLeft + "h:" + minutesLeft + "m:" + secondsLeft + "s");
                    }

                    public void onFinish() {
                    }
                }.start();


                // The offer type must match "Limited Offer " with its trailing space, ignoring
                // case. Such offers also show the badge and a shaking clock on top of the
                // countdown.
                if (tempData.getOfferType().equalsIgnoreCase("Limited Offer ")) {
                    holder.offerBadgeLayout.setVisibility(View.VISIBLE);

                    // The clock is hidden until the animation starts; onAnimationStart makes it
                    // visible.
                    holder.ivOfferBadgeClock.setVisibility(View.GONE);

                    // The listener restarts the same animation 500 ms after each run ends, so the
                    // clock keeps shaking in a loop.
                    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            holder.ivOfferBadgeClock.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The no-argument Handler uses the calling thread's looper, here the
                            // main thread, so the restart runs on the UI thread.
                            new Handler().postDelayed(() -> holder.ivOfferBadgeClock.startAnimation(anim),
                                    500);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    };
                    // anim is a single Animation shared by every row. Setting its listener here
                    // replaces any listener an earlier Limited Offer row set, and the new listener
                    // captures this row's holder.
                    anim.setAnimationListener(animationListener);
                    holder.ivOfferBadgeClock.startAnimation(anim);

                    // Computes the same end time again with the same pattern, so it succeeds or
                    // fails exactly as the parse above did.
                    String date_str1 = tempData.getEnd_date().replace('T', ',');
                    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd,HH:mm:ss");
                    format1.setLenient(false);
                    try {
                        Date epoch = format1.parse(date_str1);
                        milliseconds = epoch.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    startTime = System.currentTimeMillis();
                    // Takes over from the row's timer started above.
                    holder.countDownTimer.cancel();
                    // The replacement timer writes the same text format at the same rate, so the
                    // row shows no visible change when it takes over.
                    holder.countDownTimer = new CountDownTimer(milliseconds - startTime, 1000) {


                        public void onTick(long millisUntilFinished) {
                            Long serverUptimeSeconds = millisUntilFinished / 1000;

                            String daysLeft = String.format("%d",
                                    serverUptimeSeconds / 86400);
                            String hoursLeft = String.format("%d",
                                    (serverUptimeSeconds % 86400) / 3600);
                            String minutesLeft = String.format("%d",
                                    ((serverUptimeSeconds % 86400) % 3600) / 60);
                            String secondsLeft = String.format("%d",
                                    ((serverUptimeSeconds % 86400) % 3600) % 60);
                            if (daysLeft.equalsIgnoreCase("0"))
                                holder.tvOfferDateTime.setText("Deal Ends In " + hoursLeft + "h:" + minutesLeft + "m:" + secondsLeft + "s");
                            else
                                holder.tvOfferDateTime.setText("Deal Ends In " + daysLeft + "d:" + hoursLeft + "h:" + minutesLeft + "m:" + secondsLeft + "s");


                        }

                        public void onFinish() {
                        }

                    }.start();

                } else {
                    // Time-bound offers of any other type keep the countdown row but hide the
                    // badge and the clock.
                    holder.offerBadgeLayout.setVisibility(View.GONE);
                    holder.ivOfferBadgeClock.setVisibility(View.GONE);

                }

            } else {
                // Every branch sets all three views, so a recycled holder never keeps the timer
                // row or badge of the offer it showed before.
                holder.llOfferTime.setVisibility(View.GONE);
                holder.offerBadgeLayout.setVisibility(View.GONE);
                holder.ivOfferBadgeClock.setVisibility(View.GONE);
            }
        }

        else {
            holder.llOfferTime.setVisibility(View.GONE);
            holder.offerBadgeLayout.setVisibility(View.GONE);
            holder.ivOfferBadgeClock.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // The list must be non-null; its size is read without a check.
        return Offerlist.size();
    }

    // MyViewHolder create
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        private TextView tvOfferDateTime;
        private ImageView ivOffer;
        private LinearLayout llOfferTime;
        private ConstraintLayout offerBadgeLayout;
        private ImageView ivOfferBadgeClock;
        /**
         * Writes into this holder's tvOfferDateTime. It is null until the first time-bound bind
         * and is cancelled at the start of every later bind.
         */
        private CountDownTimer countDownTimer;

        MyViewHolder(View view) {
            super(view);

            ivOffer = view.findViewById(R.id.iv_offer);
            // The timer row's clock icon is looked up only to set its background here; it is not
            // kept as a field.
            ImageView ivClock = view.findViewById(R.id.iv_clock_icon);
            tvOfferDateTime = view.findViewById(R.id.tv_offer_date_time);
            llOfferTime = view.findViewById(R.id.ll_offer_timer);
            offerBadgeLayout = view.findViewById(R.id.offer_badge_layout);
            ivOfferBadgeClock = view.findViewById(R.id.iv_clock);

            // The badge starts hidden, and onBindViewHolder then sets its visibility for every
            // offer.
            offerBadgeLayout.setVisibility(View.GONE);
            // Each new holder reloads the shake animation into the adapter's field, so anim always
            // refers to the one loaded by the latest holder.
            anim = AnimationUtils.loadAnimation(context, R.anim.shake_animation);


            // From Lollipop on, the drawable is set with setBackground; older versions use
            // setBackgroundDrawable. Either way, a missing drawable only prints the stack trace.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                try {
                    ivClock.setBackground(ContextCompat.getDrawable(context, R.drawable.clock_icon));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    ivClock.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.clock_icon));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }


            // The whole card is the click target, and onClick below handles the tap.
            view.setOnClickListener(this);
        }

        public void onClick(View v) {

            // Checks the callback, the list and the row's position (none while the row is removed
            // or rebound) before reading the tapped item. Announcements are displayed but never
            // reported as clicks.
            if (OfferAdapter.this.callback != null && Offerlist != null && Offerlist.size() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION && Offerlist.get(getAdapterPosition()) != null) {
                if (!Offerlist.get(getAdapterPosition()).getOfferType().equalsIgnoreCase("Announcement")) {
                    // The id is read from the list at tap time, so it follows the list's current
                    // contents at the holder's adapter position.
                    OfferAdapter.this.callback.OnClick(Offerlist.get(getAdapterPosition()).getOffid());
                }


            }
        }
    }

    /**
     * Callback through which a tap on any row whose type is not "Announcement" reports that
     * offer's id.
     */
    public interface OnActionCompleted {

        void OnClick(String offerID);
    }

}
