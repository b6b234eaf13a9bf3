/*
 * Binds a list of products to rows that show name, prices, margin or per-kg price, stock state,
 * offer badges and a live countdown, and forwards taps on in-stock rows to a callback. Language
 * and approval come from SessionManagement preferences and decide which name is shown and whether
 * price blocks are visible. When attached to a RecyclerView with a LinearLayoutManager, a scroll
 * listener reports each newly seen position once to a shared ViewTracker, remembering reported
 * positions until the adapter is detached. Each holder owns its countdown, which is cancelled
 * before the holder is rebound.
 */
package com.elberen.lit.module.dashpage.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elberen.lit.R;
import com.elberen.lit.pojoModels.Product;
import com.elberen.lit.utility.SessionManagement;
import com.elberen.lit.utility.ViewTracker;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder> {

    private String TAG = "ProductAdapter";
    private final Context context;

    /**
     * Stored as passed in and read by index in binding, in the scroll listener and in clicks, so
     * it must stay in step with the adapter positions.
     */
    private final ArrayList<Product> productList;

    private OnActionCompleted callback;

    /**
     * Scratch values for the offer countdown; they are fields, so each bind overwrites them and a
     * failed parse leaves milliseconds from the previous successful parse, or 0 if none.
     */
    private long startTime;
    private long diff;
    private long milliseconds;

    public static final String PRODUCT_LIST_VIEW_IMPRESSION = "product_list_view_impression";

    /**
     * Positions already reported to the tracker since attach; a position is reported at most once
     * until onDetachedFromRecyclerView clears this list.
     */
    private ArrayList<Integer> currentVisiblePositions = new ArrayList<>();

    private ViewTracker productViewTracker;

    /**
     * The impression listener that onAttachedToRecyclerView added, removed again on detach.
     */
    private RecyclerView.OnScrollListener scrollListener;


    /**
     * Receives the product id, the listing id and the name in the language being displayed.
     */
    public interface OnActionCompleted {
        void OnClick(String productid, String listingid, String productName);
    }

    /**
     * The tracker is created once here and reused for every reported position.
     */
    public ProductAdapter(Context c, ArrayList<Product> productArrayList, OnActionCompleted mycallback) {
        productList = productArrayList;
        context = c;
        callback = mycallback;
        productViewTracker = new ViewTracker(PRODUCT_LIST_VIEW_IMPRESSION);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The listener is only added when the list already has items at attach time and the layout
        // manager is linear, since the visible range comes from LinearLayoutManager.
        if(layoutManager instanceof LinearLayoutManager && getItemCount() > 0){
            final LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int firstVisiblePos = llm.findFirstVisibleItemPosition();
                    // The first position counts even when partly visible, but the last must be
                    // completely visible. For example, first 2 and last completely visible 5
                    // records positions 2 to 5; when no row is fully visible this returns -1 and
                    // nothing is recorded.
                    int lastVisiblePos = llm.findLastCompletelyVisibleItemPosition();
                    if(firstVisiblePos > -1 && lastVisiblePos > -1){
                        for(int pos = firstVisiblePos; pos <= lastVisiblePos; pos++){
                            if(!currentVisiblePositions.contains(pos)){
                                currentVisiblePositions.add(pos);
                                if (productList!=null && productList.size() > 0 ) {
                                    if(productList.get(pos).getListingid() != null ){
                                        // Reported positions are one-based, so list index 2 is
                                        // sent as "3".
                                        String currentVisiblePos = String.valueOf(pos+1);
                                        Log.d("prdctVisblpos", currentVisiblePos);
                                        // The listing id and position must be set before
                                        // stopTracking, because the same tracker instance serves
                                        // every position.
                                        productViewTracker.setListingId(productList.get(pos).getListingid());
                                        productViewTracker.setCurrentPosition(currentVisiblePos);
                                        productViewTracker.stopTracking();
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_product, parent, false);
        return new MyViewHolder(itemView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The position comes from the layout manager, so it is within 0 to getItemCount() - 1.
        final Product currentProduct = productList.get(position);
        // A recycled holder's countdown belongs to the product it showed before.
        if (holder.countDownTimer != null) holder.countDownTimer.cancel();

        // show the localized name unless the language is English
        if (!SessionManagement.getPreferenceString(context, "en").equals("en")) {
            holder.tvOosProductName.setText(currentProduct.getName_ml());
            holder.tvProductName.setText(currentProduct.getName_ml());
        } else {
            holder.tvOosProductName.setText(currentProduct.getName());
            holder.tvProductName.setText(currentProduct.getName());
        }


        final double mrp = currentProduct.getMrp();
        final double sellingPrice = currentProduct.getSellingPrice();
        final double finalPrice = currentProduct.getFinalPrice();

        int available_quantity = currentProduct.getAvailable_quantity();
        // parseInt throws NumberFormatException if the minimum quantity is not a whole number.
        int minQuantity = Integer.parseInt(currentProduct.getMinquantity());

        // Stock is judged by the same rule here for approved and other users: with 3 available and
        // a minimum of 5, the row shows the out-of-stock layout and the image drops to 38%
        // opacity.
        if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
            // User is approved
            if (available_quantity < minQuantity) {
                //Out of stock product
                holder.llWithoutOOS.setVisibility(View.GONE);
                holder.llWithOOS.setVisibility(View.VISIBLE);
                holder.ivProductImage.setAlpha(0.38f);
            } else {
                //Product available for buying
                holder.llWithOOS.setVisibility(View.GONE);
                holder.llWithoutOOS.setVisibility(View.VISIBLE);
                holder.ivProductImage.setAlpha(1.0f);
            }
        } else {
            // User not approved
            if (available_quantity < minQuantity) {
                //Out of stock product
                holder.llWithoutOOS.setVisibility(View.GONE);
                holder.llWithOOS.setVisibility(View.VISIBLE);
                holder.ivProductImage.setAlpha(0.38f);
            } else {
                //Product available for buying
                holder.llWithOOS.setVisibility(View.GONE);
                holder.llWithoutOOS.setVisibility(View.VISIBLE);
                holder.ivProductImage.setAlpha(1.0f);
            }
        }



        // String.format uses the default locale, so the decimal separator follows the device
        // setting.
        holder.tvOurPrice.setText(String.format("₹%.2f", finalPrice));
        // An MRP of exactly zero hides both the label and the value.
        if(mrp != 0) {
            holder.tvMrpLabel.setVisibility(View.VISIBLE);
            holder.tvMrp.setVisibility(View.VISIBLE);
            holder.tvMrp.setText(" " + String.format("₹%.2f", mrp));
        } else {
            holder.tvMrpLabel.setVisibility(View.GONE);
            holder.tvMrp.setVisibility(View.GONE);
        }


        // The selling price is shown struck out only when it is above the final price. For
        // example, selling 120 and final 100 shows "₹120.00" struck through; equal prices hide it.
        if (currentProduct.getSellingPrice() <= currentProduct.getFinalPrice())
            holder.tvSellingPrice.setVisibility(View.GONE);
        else {
            holder.tvSellingPrice.setVisibility(View.VISIBLE);
            holder.tvSellingPrice.setText(String.format("₹%.2f", sellingPrice));
            // On API 16 and above the strike is a background drawable; below that it is the text
            // paint flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                holder.tvSellingPrice.setBackground(context.getResources().getDrawable(R.drawable.strikethroughred));
            else
                holder.tvSellingPrice.setPaintFlags(holder.tvSellingPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        String itemUnit = currentProduct.getUnit();
        // parseDouble throws NumberFormatException on a non-numeric dead weight, even for rows
        // that are not sold by kg.
        final double deadWeight = Double.parseDouble(currentProduct.getDeadweight());

        // The unit match is case-sensitive. For "kg", final price 250 over dead weight 2.5 shows
        // "₹100.00/kg", and a dead weight of 0 gives an infinite double.
        if (itemUnit.equals("kg")) {
            holder.tvMarginLabel.setVisibility(View.GONE);
            holder.tvMargin.setVisibility(View.GONE);
            holder.tvQuantityPrice.setVisibility(View.VISIBLE);
            double kgPrice = (currentProduct.getFinalPrice()) / deadWeight;
            holder.tvQuantityPrice.setText(String.format("₹%.2f", kgPrice) + "/kg");

        } else {
            holder.tvMarginLabel.setVisibility(View.VISIBLE);
            holder.tvMargin.setVisibility(View.VISIBLE);
            holder.tvQuantityPrice.setVisibility(View.GONE);

            // The margin is relative to the selling price: MRP 120 and selling 100 give (20 / 100)
            // × 100 = "20.00%". A selling price of 0 makes the double division infinite or NaN.
            double marginCalc = ((mrp-sellingPrice)/sellingPrice)*100;
            holder.tvMargin.setText(" " + String.format("%.2f%%", marginCalc));
        }


        // With the bogo flag "1", "Brand Offer" (case-insensitive) shows the offer strip without
        // the deal badge. Any other type adds the deal badge, and a null type hides everything. A
        // time-bound flag of "1" then overrides this and shows all three views. Both start hidden,
        // as a recycled holder may still show another product's strip or badge.
        holder.offerTimer.setVisibility(View.GONE);
        holder.tvNewBadge.setVisibility(View.GONE);
        if (currentProduct.getBogo_bln()!=null && currentProduct.getBogo_bln().equals("1")) {
            if (currentProduct.getOfferTypeName() !=null){
                if (currentProduct.getOfferTypeName().equalsIgnoreCase("Brand Offer")){
                    holder.offerTimer.setVisibility(View.VISIBLE);
                    holder.tvDealBadge.setVisibility(View.GONE);
                    holder.tvTimer.setVisibility(View.GONE);
                }else {
                    holder.offerTimer.setVisibility(View.VISIBLE);
                    holder.tvDealBadge.setVisibility(View.VISIBLE);
                    holder.tvTimer.setVisibility(View.GONE);
                }
            }else {
                holder.offerTimer.setVisibility(View.GONE);
                holder.tvDealBadge.setVisibility(View.GONE);
                holder.tvTimer.setVisibility(View.GONE);
            }
            // A time-bound offer overrides the offer-type choice above and shows the strip, the
            // deal badge and the timer.
            if(currentProduct.getOffer_time_bound_boolean()!=null && currentProduct.getOffer_time_bound_boolean().equals("1")) {
                holder.offerTimer.setVisibility(View.VISIBLE);
                holder.tvDealBadge.setVisibility(View.VISIBLE);
                holder.tvTimer.setVisibility(View.VISIBLE);


                final String end_date = currentProduct.getOffer_end_date();
                // The 'T' becomes a comma to fit the pattern. With lenient parsing off, any
                // mismatch throws ParseException, which is only printed.
                String endDate = end_date.replace('T', ',');
		                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd,HH:mm:ss");
		                sdf.setLenient(false);
		                try {
		                    milliseconds = sdf.parse(endDate).getTime();
		                } catch (ParseException e) {
		                    e.printStackTrace();
		                }

		                // diff is the time left from now to the end date, negative once the end
		                // date has passed.
		                startTime = System.currentTimeMillis();
		                diff = milliseconds - startTime;
		                // The duration passed is the time left until the end date, with a 1 s tick.
		                holder.countDownTimer = new CountDownTimer(diff, 1000) {
		                    @Override
		                    public void onTick(long millisUntilFinished) {
		                        // millisUntilFinished is the time still left until the end date.
		                        final Long serverUptimeSeconds = millisUntilFinished / 1000;

		                        // Seconds are split into days, hours, minutes and seconds. For
		                        // example, 93784 s gives "1d:2h:3m:4s", and with 0 days the day
		                        // part is dropped, as in "2h:3m:4s".
		                        String daysLeft = String.format("%d", serverUptimeSeconds / 86400);
		                        String hoursLeft = String.format("%d", (serverUptimeSeconds % 86400) / 3600);
		                        String minutesLeft = String.format("%d", ((serverUptimeSeconds % 86400) % 3600) / 60);
		                        String secondsLeft = String.format("%d", ((serverUptimeSeconds % 86400) % 3600) % 60);
		                         if (daysLeft.equalsIgnoreCase("0")) {
		                            holder.tvTimer.setText(hoursLeft + "h:"+minutesLeft + "m:"+secondsLeft +"s");
		                        } else {
		                             holder.tvTimer.setText(daysLeft + "d:"+hoursLeft +"h:" + minutesLeft + "m:"+secondsLeft+"s");
		                        }
		                    }

			            // The timer keeps its last text when it finishes.
			            @Override
			            public void onFinish() {
			            }
			        }.start();
            }else {
                // Without a time bound the strip and deal badge follow the offer type as in the
                // block above, with the timer hidden.
                if (currentProduct.getOfferTypeName() !=null){
                    if (currentProduct.getOfferTypeName().equalsIgnoreCase("Brand Offer")){
                        holder.offerTimer.setVisibility(View.VISIBLE);
                        holder.tvDealBadge.setVisibility(View.GONE);
                        holder.tvTimer.setVisibility(View.GONE);
                    }else {
                        holder.offerTimer.setVisibility(View.VISIBLE);
                        holder.tvDealBadge.setVisibility(View.VISIBLE);
                        holder.tvTimer.setVisibility(View.GONE);
                    }
                }else {
                    holder.offerTimer.setVisibility(View.GONE);
                    holder.tvDealBadge.setVisibility(View.GONE);
                    holder.tvTimer.setVisibility(View.GONE);
                }
            }
        } else if (currentProduct.getNew_product_bln()!=null && currentProduct.getNew_product_bln().equals("1")) {
            holder.tvNewBadge.setVisibility(View.VISIBLE);
        } else if (!((currentProduct.getVolume_offer_threshold_1_bln()!=null && currentProduct.getVolume_offer_threshold_1_bln().equals("1"))|| (currentProduct.getVolume_offer_threshold_2_bln()!=null && currentProduct.getVolume_offer_threshold_2_bln().equals("1")))){
            holder.offerTimer.setVisibility(View.GONE);
                holder.tvNewBadge.setVisibility(View.GONE);
        }

        if (currentProduct.getNew_product_bln()!=null && currentProduct.getNew_product_bln().equals("1")) {
            holder.tvNewBadge.setVisibility(View.VISIBLE);
        }

        // An empty URL loads the placeholder drawable itself; otherwise the placeholder shows
        // until Picasso finishes loading.
        if (currentProduct.getImageUrl().isEmpty()) {
            Picasso.get().load(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(holder.ivProductImage);
        } else {
            Picasso.get().load(currentProduct.getImageUrl()).placeholder(R.drawable.placeholder).into(holder.ivProductImage);
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // No null check: the list reference is final and set once in the constructor.
        return productList.size();
    }

    // Provide a reference to the views for each data item
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvProductName;
        private TextView tvOosProductName;
        private TextView tvOurPrice;

        private TextView tvSellingPrice;
        private TextView tvQuantityPrice;

        private TextView tvMrp;
        private TextView tvMargin;
        private TextView tvDealBadge;
        private TextView tvNewBadge;
        private TextView tvTimer;
        private ImageView ivProductImage;
        private LinearLayout llWithOOS;
        private LinearLayout llWithoutOOS;
        private TextView tvMarginLabel;
        private LinearLayout offerTimer;
        private TextView tvMrpLabel;
        CardView card_view;
        /**
         * Held per holder so onBindViewHolder can cancel it, keeping at most one countdown running
         * per holder.
         */
        private CountDownTimer countDownTimer;

        /**
         * The price blocks are shown or hidden once, when the holder is created, from the approval
         * flag at that moment; binding does not change them.
         */
        MyViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            card_view = v.findViewById(R.id.card_view);
            tvProductName = v.findViewById(R.id.tv_product_name);
            tvOosProductName = v.findViewById(R.id.tv_product_name_oos);
            tvOurPrice = v.findViewById(R.id.tv_our_price);
            tvSellingPrice = v.findViewById(R.id.tv_selling_price);
            tvQuantityPrice = v.findViewById(R.id.tv_quantity_price);
            tvMrp = v.findViewById(R.id.tv_mrp);
            tvMargin = v.findViewById(R.id.tv_margin);
            tvDealBadge = v.findViewById(R.id.tv_deal_badge);
                tvNewBadge = v.findViewById(R.id.tv_new_badge);
            tvTimer = v.findViewById(R.id.tv_timer);
            ivProductImage = v.findViewById(R.id.iv_product_image);
            llWithOOS = v.findViewById(R.id.ll_with_oos);
            llWithoutOOS = v.findViewById(R.id.ll_without_oos);
            tvMarginLabel = v.findViewById(R.id.tv_margin_label);
            offerTimer  = v.findViewById(R.id.offerTimer_plv);
            tvMrpLabel = v.findViewById(R.id.tv_mrp_label);
            LinearLayout priceLayout = v.findViewById(R.id.ll_price);
            LinearLayout mrpMarginLayout = v.findViewById(R.id.ll_mrp_margin);

            if (Integer.toString(SessionManagement.getPreferenceInt(context, "active")).equals("1")) {
                priceLayout.setVisibility(View.VISIBLE);
                mrpMarginLayout.setVisibility(View.VISIBLE);
            } else {
                priceLayout.setVisibility(View.GONE);
                mrpMarginLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // A row being removed or rebound has no position, and its tap is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Taps pass only when the available quantity is non-zero and at least the minimum. For
            // example, 5 available with a minimum of 5 passes, and 4 does not.
            if (productList.get(getAdapterPosition()).getAvailable_quantity() != 0
                    && productList.get(getAdapterPosition()).getAvailable_quantity() >=
                    Integer.parseInt(productList.get(getAdapterPosition()).getMinquantity())) {

                // The name chosen follows the same language preference used for display in
                // onBindViewHolder.
                if (!SessionManagement.getPreferenceString(context, "en").equals("en"))
                    callback.OnClick(productList.get(getAdapterPosition()).getProductid(),
                            productList.get(getAdapterPosition()).getListingid(),
                            productList.get(getAdapterPosition()).getName_ml()
                    );
                else
                    callback.OnClick(productList.get(getAdapterPosition()).getProductid(),
                            productList.get(getAdapterPosition()).getListingid(),
                            productList.get(getAdapterPosition()).getName()
                    );
            }
        }
    }

    /**
     * Detaching removes the impression listener and forgets reported positions, so after a new
     * attach, rows are reported again.
     */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(scrollListener);
        if(currentVisiblePositions.size() > 0){
            currentVisiblePositions.clear();
        }
    }
}
