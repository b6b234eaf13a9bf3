/*
 * Shows each cart item as a RecyclerView row with its image, name in the chosen language, line
 * total and quantity, and adds a price summary of subtotal, shipping and grand total under the
 * last row only. When the last row binds, it formats the grand total, reports it through the
 * OnActionCompleted callback and saves it in session preferences under "cart_total". The subtotal
 * and shipping come from the constructor and are not worked out from the list. The close icon
 * opens RemoveOrdEditCartItemDialog to remove the item, which sends the listing id with quantity
 * "0" to the presenter's addtocart. Tapping the quantity area opens the same dialog to edit, which
 * sends the new quantity to addItem and passes snackbar messages to the presenter.
 */
package com.elberen.lit.module.cartpage.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elberen.lit.R;
import com.elberen.lit.module.cartpage.presenters.CartPresenterImpl;
import com.elberen.lit.module.cartpage.presenters.interfaces.CartPresenter;
import com.elberen.lit.pojoModels.CartDetails;
import com.elberen.lit.pojoModels.ListProducts;
import com.elberen.lit.utility.ClickEventTracker;
import com.elberen.lit.utility.RemoveOrEdit;
import com.elberen.lit.utility.RemoveOrdEditCartItemDialog;
import com.elberen.lit.utility.SessionManagement;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.MyViewHolder> {
    public CartPresenterImpl presenter=new CartPresenterImpl();
    private double grantotalcharge =0;
    private Double shipping;
    private Double totalPrice;
    private final Context context;
    private Boolean showPriceView =false;
    String productid="";
    String TAG="CartAdapter";
    ArrayList<CartDetails> cartItemList;
    private OnActionCompleted callback;
    CartPresenter cartPresenter;
    boolean isRemove=false;

    /**
     * cartPresenter must implement CartPresenter, or the cast throws at construction. Both totals
     * must be non-null because they are unboxed when the summary row binds. The list is kept by
     * reference, so the caller's later changes show up after a notify.
     */
    public CartAdapter(Context context, ArrayList<CartDetails> cartItemList, Object cartPresenter, Double totalPrice, Double shipping, OnActionCompleted callback) {
        this.context = context;
        this.totalPrice = totalPrice;
        this.shipping = shipping;
        this.cartItemList = cartItemList;
        this.cartPresenter= (CartPresenter) cartPresenter;
        this.callback=callback;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_items, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
        // The price summary is shown only below the last cart item
        if(cartItemList.size()!=0) {
            // With three items only position 2 turns the summary on, and every other position
            // turns it off, so a recycled holder never keeps a summary from another row.
            if (position == cartItemList.size()-1) {
                showPriceView=true;
            } else {
                showPriceView=false;
            }
        }

        if(showPriceView ){
            myViewHolder.llPriceDetails.setVisibility(View.VISIBLE);
            // "%.2f" rounds to two decimals using the device's default locale.
            myViewHolder.tvCartAmount.setText(String.format("%.2f",totalPrice));
            myViewHolder.tvShippingAmount.setText(String.format("%.2f",shipping));
            // For example, a totalPrice of 450.0 and shipping of 40.0 give 490.0, shown as
            // "490.00".
            grantotalcharge = shipping + totalPrice;
            myViewHolder.tvGrandTotal.setText(String.format("%.2f",grantotalcharge));
            String current=String.format("%.2f",grantotalcharge);
            // This runs every time the last row is bound, including when it scrolls back into
            // view, so the callback and the saved preference can be updated more than once with
            // the same value.
            callback.currentToatalPrice(current);
            SessionManagement.savePreference(context,"cart_total",String.format("%.2f",grantotalcharge));
         }
        final CartDetails cartDetails = cartItemList.get(position);
        final ListProducts listProducts = cartDetails.getListings().getListProducts();
        // An empty image URL loads the bundled placeholder drawable instead of a remote image.
        if (listProducts.getImage1().isEmpty()){
            Picasso.get()
                    .load(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(myViewHolder.ivItemImage);
        }else {
            Picasso.get()
                    .load(listProducts.getImage1())
                    .placeholder(R.drawable.placeholder)
                    .into(myViewHolder.ivItemImage);
        }
        String en=SessionManagement.getPreferenceString(context, "en");
        // Only the exact preference value "en" shows the English name; any other value shows the
        // getName_ml name.
        if(en.equals("en"))
        {myViewHolder.tvProductName.setText(listProducts.getName());}
        else {myViewHolder.tvProductName.setText(listProducts.getName_ml());}
        // Prefixes the rupee sign to the two-decimal line total, so 125.5 shows as "₹125.50".
        myViewHolder.tvCartTotal.setText("\u20B9" + String.format("%.2f",cartDetails.getTotal_item_amount()));
        myViewHolder.tvQuantity.setText(": " + cartDetails.getQty());

        // The lambda captures the position from this bind; the dialog gets that position and hands
        // it back as the position argument of isRemove.
        myViewHolder.ivCartClose.setOnClickListener(v -> {
            RemoveOrEdit removeOrEdit = new RemoveOrEdit() {
                @Override
                public void isRemove(View view, int position, String productName) {
                    // The flag is set before the call and is passed to addtocart as its second
                    // argument.
                    CartAdapter.this.isRemove=true;
                   try
                   {
                       // Any exception, such as an index beyond the list after it has shrunk, is
                       // caught and printed, so the tap does nothing further.
                       if (cartItemList != null && cartItemList.size() > 0 && cartItemList.get(position)!=null) {
                           CartDetails cart=cartItemList.get(position);
                           Log.d(TAG, "onClick: "+cart.getQty());
                           // Logs the removal with the product name and the quantity it had before
                           // removal.
                           new ClickEventTracker(view).setRemoveFromCartValues(productName,cart.getQty());
                           productid=cartItemList.get(position).getListing_id();
                           JsonObject json = new JsonObject();
                           json.addProperty("listing_id", productid);
                           // The quantity goes as the string "0", and the isRemove flag goes with
                           // it, so this request is the removal path of addtocart.
                           json.addProperty("qty", "0");
                           CartAdapter.this.cartPresenter.addtocart(json,CartAdapter.this.isRemove);
                       }
                   }
                   catch (Exception e) {
                       e.printStackTrace();
                   }
                }

                @Override
                public void isEdit(View view, String listingId, int quantity) {

                }

                @Override
                public void showSnackBar(String msg) {

                }
            };
            // In the remove form the dialog gets the ListProducts and no CartDetails; the edit
            // form in onClick passes the reverse, with the two boolean flags swapped.
            RemoveOrdEditCartItemDialog removeOrdEditCartItemDialog = new RemoveOrdEditCartItemDialog(context, listProducts, null, true, false, position, removeOrEdit);
            // Makes the dialog window fill the screen and removes the window's own background so
            // only the dialog layout is drawn.
            removeOrdEditCartItemDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            removeOrdEditCartItemDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            removeOrdEditCartItemDialog.show();
        });
    }

    @Override
    public int getItemCount() {
        return cartItemList.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the row's current position.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position has its own view type, so RecyclerView only gives a holder back to the
        // same position it was made for.
        return position;
    }

    /**
     * Finds the row and summary views once, sets the close and edit icon backgrounds for the API
     * level, and handles taps on the quantity area.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvProductName;
        private TextView tvCartTotal, tvQuantity;
        private ImageView ivItemImage, ivCartClose, ivCartCloseBgrnd;
        private TextView tvChangeQuantity;
        private LinearLayout llChangeCartQuantity;

        private LinearLayout llPriceDetails;
        private TextView tvCartAmount, tvShippingAmount;
        private TextView tvGrandTotal;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvProductName = itemView.findViewById(R.id.tv_cart_product_name);
            tvCartTotal = itemView.findViewById(R.id.tv_amount);
            tvQuantity = itemView.findViewById(R.id.tv_quantity);
            ivItemImage = itemView.findViewById(R.id.iv_cart_product_image);
            tvChangeQuantity = itemView.findViewById(R.id.tv_change_quantity);
            ivCartClose =  itemView.findViewById(R.id.iv_cart_close);
            ivCartCloseBgrnd = itemView.findViewById(R.id.iv_cart_close_bgrnd);
            ImageView ivCartEdit = itemView.findViewById(R.id.iv_cart_edit);
            // API 21 and above gets the round button drawable; older versions get a plain
            // primary-colour fill. A missing resource is caught and printed, and the view keeps
            // its default background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    ivCartCloseBgrnd.setBackground(ContextCompat.getDrawable(context, R.drawable.button_round));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    ivCartCloseBgrnd.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }

            llChangeCartQuantity = itemView.findViewById(R.id.ll_change_cart_quantity);

            llPriceDetails = itemView.findViewById(R.id.ll_price_details);
            tvCartAmount = itemView.findViewById(R.id.tv_cart_amount);
            tvShippingAmount = itemView.findViewById(R.id.tv_shipping_amount);
            tvGrandTotal = itemView.findViewById(R.id.tv_grand_total);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    ivCartEdit.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_edit_gray_24dp));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Versions below API 21 use the older setBackgroundDrawable to apply the same
                    // edit icon.
                    ivCartEdit.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ic_edit_gray_24dp));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
            llChangeCartQuantity.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // An empty list ignores the tap, so get() below is not called on an empty list.
            if(cartItemList.size()!=0)
            {
                if (v.getId()==llChangeCartQuantity.getId())
                {
                    String child_item="";
                    ClickEventTracker hits=new ClickEventTracker(v);
                    hits.setNavItemName(child_item);
                    // Reads the adapter position at tap time, not at bind time, so it points to
                    // the row's current place in the list.
                    final CartDetails cartDetailsEdit = cartItemList.get(getAdapterPosition());
                    RemoveOrEdit removeOrEdit = new RemoveOrEdit() {
                        @Override
                        public void isRemove(View view, int position, String productName) {

                        }
                        @Override
                        public void isEdit(View view, String listingId, final int quantity) {
                            JsonObject json = new JsonObject();
                            json.addProperty("listing_id", listingId);
                            // The quantity is sent as a string, so 3 becomes "3".
                            json.addProperty("qty", quantity + "");
                            CartAdapter.this.cartPresenter.addItem(json);

                        }

                        @Override
                        public void showSnackBar(String msg) {
                            CartAdapter.this.cartPresenter.showSnackbar(msg);
                        }
                    };
                    RemoveOrdEditCartItemDialog removeOrdEditCartItemDialog2 = new RemoveOrdEditCartItemDialog(context, null, cartDetailsEdit, false, true, getAdapterPosition(), removeOrEdit);
                    removeOrdEditCartItemDialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    removeOrdEditCartItemDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    removeOrdEditCartItemDialog2.show();
                }
            }
        }
    }
    /**
     * Receives the grand total as a two-decimal string each time the summary row binds.
     */
    public interface OnActionCompleted{
        void currentToatalPrice(String price);
    }
}
