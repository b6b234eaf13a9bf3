/*
 * Full-screen dialog that either asks the user to confirm removing a product from the cart or lets
 * them step a cart line's quantity up and down before confirming. The constructor only stores its
 * inputs. onCreate inflates the layout, picks the mode, fills the views and seeds the quantity
 * state from the cart line; the remove flag wins when both flags are set. The plus and minus
 * buttons move a working counter within the listing's minimum, maximum and stock limits and
 * reprice it from the listing's final price. The yes button reports the result through the
 * RemoveOrEdit callback and then dismisses.
 */
package com.elberen.lit.utility;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.elberen.lit.R;
import com.elberen.lit.pojoModels.CartDetails;
import com.elberen.lit.pojoModels.ListProducts;
import com.elberen.lit.pojoModels.Listing;
import com.squareup.picasso.Picasso;

/**
 * One click listener serves the yes, no, plus and minus views, and onClick tells them apart by
 * view id.
 */
public class RemoveOrdEditCartItemDialog extends Dialog implements android.view.View.OnClickListener {
    public Dialog dialog;
    private CartDetails cartDetails;
    private ImageButton btnPlus, btnMinus;
    private TextView tvAmount, tvProductName, tvQuantity, tvNo, tvYes, tvItemremovedWarning;
    private ImageView ivProductImage;
    private LinearLayout llPriceAndQuantity;
    /**
     * These hold the listing's limits as raw strings. onCreate parses them into minValue, maxValue
     * and moqMultiple in edit mode.
     */
    private String minquantity,maxquantity,moqmultiples,message;
    /**
     * minValue and maxValue bound the quantities the buttons accept, and maxValue is lowered to
     * the available stock. Both stay 0 when the listing has no minimum quantity.
     */
    private int minValue,maxValue,currentPosition,available_quantity;
    /**
     * moqMultiple is true when the listing's moqmultiples is "1". The buttons then step by
     * minValue instead of by one.
     */
    private boolean isEditItems = false,isRemoveItems, moqMultiple;
    private ListProducts listProducts;
    private RemoveOrEdit removeOrEdit;
    /**
     * count is the working counter that the buttons move. After a rejected step it keeps the
     * out-of-range value, so the next opposite tap starts from there.
     */
    private int count = 0;
    private String productid = "";
    /**
     * moqCount is the last accepted quantity and is the value handed to isEdit on confirm. price
     * is the last total computed for display.
     */
    private double price = 0; private int moqCount = 0;
    private Context contexts;
    /**
     * final_price is the unit price that is multiplied by the quantity. It is unboxed in that
     * arithmetic, so it must not be null once the buttons are used.
     */
    private Double final_price;

    /**
     * Only stores the arguments; all view work waits for onCreate. currentPosition is passed back
     * unchanged to isRemove.
     */
    public RemoveOrdEditCartItemDialog(@NonNull Context context, ListProducts listProducts, CartDetails cartDetails, boolean isRemoveItems, boolean isEditItems, int currentPosition, RemoveOrEdit removeOrEdit) {
        super(context);
        dialog = new Dialog(context);
        this.contexts=context;
        this.isRemoveItems = isRemoveItems;
        this.isEditItems = isEditItems;
        this.listProducts = listProducts;
        this.cartDetails = cartDetails;
        this.currentPosition = currentPosition;
        this.removeOrEdit = removeOrEdit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView adds content, or the
        // framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.remove_edit_cart_item_dialog);
        Window window = getWindow();
        if (window != null) {
            // Stretches the dialog window to the whole screen instead of the default dialog size.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        btnPlus = (ImageButton) findViewById(R.id.btn_plus);
        btnMinus = (ImageButton) findViewById(R.id.btn_minus);
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        tvProductName = (TextView) findViewById(R.id.tv_product_name);
        tvQuantity = (TextView) findViewById(R.id.tv_quantity);
        ivProductImage = (ImageView) findViewById(R.id.iv_product_image);
        tvNo = (TextView) findViewById(R.id.tv_cart_no);
        tvYes = (TextView) findViewById(R.id.tv_cart_yes);
        tvItemremovedWarning = (TextView) findViewById(R.id.tv_item_removed_warning);
        llPriceAndQuantity = (LinearLayout) findViewById(R.id.ll_price_and_quantity);

        // Remove mode shows only the warning and a smaller grey product name, and hides the price
        // and quantity row and the image.
        if (isRemoveItems) {
            tvItemremovedWarning.setVisibility(View.VISIBLE);
            llPriceAndQuantity.setVisibility(View.GONE);
            tvProductName.setTextColor(ContextCompat.getColor(contexts, R.color.secondary_text));
            ivProductImage.setVisibility(View.GONE);
            tvProductName.setTextSize(14);
        } else {
            tvItemremovedWarning.setVisibility(View.GONE);
            llPriceAndQuantity.setVisibility(View.VISIBLE);
            ivProductImage.setVisibility(View.VISIBLE);
            tvProductName.setTextSize(16);
        }

        if (isRemoveItems) {
            if (listProducts != null){
                // getPreferenceString returns "" for a missing key, so the getName_ml text is
                // shown unless "en" is stored under the key "en".
                if(SessionManagement.getPreferenceString(contexts, "en") .equals("en")){
                    tvProductName.setText(this.listProducts.getName());
                } else {
                    tvProductName.setText(this.listProducts.getName_ml());
                }
                // An empty image path loads the placeholder drawable as the image itself. Both
                // branches show the placeholder while loading.
                if (this.listProducts.getImage1().isEmpty()) {
                    Picasso.get().load(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(ivProductImage);
                } else {
                    Picasso.get().load(this.listProducts.getImage1()).placeholder(R.drawable.placeholder).into(ivProductImage);
                }
            }
        } else if (isEditItems) {
            // If cartDetails is null, the views keep their layout defaults and every counter stays
            // 0.
            if (cartDetails != null) {
                tvAmount.setText("₹"+String.format("%.2f", cartDetails.getTotal_item_amount()));
                tvQuantity.setText(cartDetails.getQty());
                // The cart quantity arrives as a string and must be a whole number, since parseInt
                // throws otherwise.
                count = Integer.parseInt(cartDetails.getQty());
                // count and moqCount both start at the cart quantity, so confirming without
                // touching the buttons sends the original quantity back.
                moqCount = Integer.parseInt(cartDetails.getQty());
                Listing listing = cartDetails.getListings();
                minquantity = listing.getMinquantity();
                maxquantity = listing.getMaxquantity();
                moqmultiples = listing.getMoqmultiples();
                final_price = listing.getFinalPrice();
                productid = cartDetails.getListing_id();
                // Only minquantity is null-checked, so whenever it is present maxquantity must
                // also parse as a number.
                if (minquantity != null) {
                    minValue = Integer.parseInt(minquantity);
                    maxValue = Integer.parseInt(maxquantity);
                }
                moqMultiple = moqmultiples.equals("1");
                available_quantity = listing.getAvailable_quantity();
                // Caps the maximum by stock. For example, a listing maximum of 50 with 12 in stock
                // gives a maxValue of 12.
                if (available_quantity < maxValue)
                    maxValue = available_quantity;

                // Zero or negative stock only raises a snack bar; the dialog still opens and stays
                // usable.
                if (available_quantity <= 0) {
                    message = contexts.getResources().getString(R.string.out_of_stock);
                    removeOrEdit.showSnackBar(message);
                }
                // This local shadows the field of the same name. The field keeps whatever the
                // constructor received, which the remove path uses.
                ListProducts listProducts = listing.getListProducts();
                if (SessionManagement.getPreferenceString(contexts, "en") .equals("en")){
                    tvProductName.setText(listProducts.getName());
                } else {
                    tvProductName.setText(listProducts.getName_ml());
                }
                tvQuantity.setText(cartDetails.getQty());
               tvAmount.setText("₹"+String.format("%.2f", cartDetails.getTotal_item_amount()));
                if (listProducts.getImage1().isEmpty()) {
                    Picasso.get().load(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(ivProductImage);
                } else {
                    Picasso.get().load(listProducts.getImage1()).placeholder(R.drawable.placeholder).into(ivProductImage);
                }
            }
        }

        tvYes.setOnClickListener(this);
        tvNo.setOnClickListener(this);
        btnPlus.setOnClickListener(this);
        btnMinus.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_minus:
                funMinus();
                break;
            case R.id.btn_plus:
                funAdd();
                break;
            case R.id.tv_cart_no:
                dismiss();
                break;
            case R.id.tv_cart_yes:
                // In remove mode the product name for the callback comes from the constructor's
                // listProducts. The dialog only dismisses itself when a callback is set.
                if (isRemoveItems) {
                    if (removeOrEdit != null) {
                        removeOrEdit.isRemove(view, currentPosition, listProducts.getName());
                        dismiss();
                    }
                } else {
                    if (removeOrEdit != null) {
                        // Sends moqCount, the last accepted quantity, not count, which may hold a
                        // rejected value.
                        removeOrEdit.isEdit(view, productid,moqCount);
                        dismiss();
                    }
                }
                break;
        }
    }

    /**
     * Steps the quantity up. An accepted value updates moqCount, the quantity and the price. A
     * value outside [minValue, maxValue] vibrates, disables plus and shows a snack bar. A value of
     * zero or less resets everything to 0.
     */
    private void funAdd() {
            if (moqMultiple){
                // Example with minValue 5 and maxValue 20: 15 becomes 20 and is accepted. 20
                // becomes 25 and is rejected, so count stays 25 while moqCount stays 20.
                count = count + minValue;
                if (count > 0) {
                    if (count>=minValue&&count<=maxValue){
                        btnMinus.setEnabled(true);
                        btnPlus.setEnabled(true);
                        moqCount = count;
                        // Example: a final_price of 40.0 times 20 gives 800.0, shown as "₹800.00".
                        price = final_price * count;
                        tvQuantity.setText(Integer.toString(count));
                        tvAmount.setText("₹"+String.format("%.2f",price));}
                    else {
                        try {
                            // Vibrates through the system vibrator service, using VibrationEffect
                            // on API 26 and above and the older duration call below that. Any
                            // exception is caught so the warning still follows.
                            Vibrator v = (Vibrator) contexts.getSystemService(Context.VIBRATOR_SERVICE);
                            // Vibrate for 100ms
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                v.vibrate(100);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        btnMinus.setEnabled(true);
                        btnPlus.setEnabled(false);

                        // This branch's message appends moqCount, the last accepted quantity.
                        message = contexts.getResources().getString(R.string.product_available_max_reached)+" "+moqCount;
                        removeOrEdit.showSnackBar(message);
                    }

                } else {
                    btnMinus.setEnabled(true);
                    btnPlus.setEnabled(true);
                    count = 0;
                    moqCount = 0;
                    tvQuantity.setText("0");
                    tvAmount.setText("0");
                }
            }else{
                // Without multiples the first tap from zero jumps straight to the minimum, then
                // each tap adds one. For example, with minValue 3 the sequence is 0, 3, 4, 5.
                if (count==0){
                    count=minValue;
                }else {
                    count = count + 1;
                }

                if (count> 0) {
                    // Example with maxValue 10: 10 becomes 11 and is rejected with a message
                    // naming 10. count stays at 11 until minus brings it back.
                    if (count>=minValue&&count<=maxValue){
                        btnMinus.setEnabled(true);
                        btnPlus.setEnabled(true);
                        moqCount = count;
                        price = final_price * count;
                        tvQuantity.setText(Integer.toString(count));
                        tvAmount.setText("₹"+String.format("%.2f",price));}
                    else {
                        try {
                            Vibrator v = (Vibrator) contexts.getSystemService(Context.VIBRATOR_SERVICE);
                            // Vibrate for 100ms
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                v.vibrate(100);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        btnMinus.setEnabled(true);
                        btnPlus.setEnabled(false);

                        message = contexts.getResources().getString(R.string.product_available_max_reached)+" "+maxValue;
                        removeOrEdit.showSnackBar(message);
                    }

                } else {
                    btnMinus.setEnabled(true);
                    btnPlus.setEnabled(true);
                    count = 0;
                    moqCount = 0;
                    tvQuantity.setText("0");
                    tvAmount.setText("0");
                }
            }
    }

    /**
     * Steps the quantity down, mirroring funAdd. Results below the minimum disable minus instead
     * of plus, and a result of zero or less resets to 0.
     */
    private void funMinus() {
            if (moqMultiple){
                // Example with minValue 5: 10 becomes 5 and is accepted, and 5 becomes 0 and is
                // reset. A starting quantity of 7 becomes 2, which is below the minimum, so it is
                // rejected and moqCount stays 7.
                count = count - minValue;
                if (count > 0) {
                    if (count>=minValue&&count<=maxValue){
                        btnMinus.setEnabled(true);
                        btnPlus.setEnabled(true);
                        moqCount = count;
                        price = final_price * count;
                        tvQuantity.setText(Integer.toString(count));
                        tvAmount.setText("₹"+String.format("%.2f",price));}
                    else {
                        try {
                            Vibrator v = (Vibrator) contexts.getSystemService(Context.VIBRATOR_SERVICE);
                            // Vibrate for 100ms
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                v.vibrate(100);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        btnMinus.setEnabled(false);
                        btnPlus.setEnabled(true);

                        message = contexts.getResources().getString(R.string.product_available_min_reached)+" "+minValue;
                        removeOrEdit.showSnackBar(message);
                    }

                } else {
                    // Clearing to zero sets moqCount to 0, so confirming now sends a quantity of 0
                    // to isEdit.
                    btnMinus.setEnabled(true);
                    btnPlus.setEnabled(true);
                    count = 0;
                    moqCount = 0;
                    tvQuantity.setText("0");
                    tvAmount.setText("₹0");
                }
            }else{
                // At the minimum, one more tap drops straight to 0 instead of going below the
                // minimum. For example, with minValue 3 the value goes from 3 to 0.
                if (count==minValue){
                    count=0;
                }else {
                    count = count-1;
                }
                if (count > 0) {
                    if (count>=minValue&&count<=maxValue){
                        btnMinus.setEnabled(true);
                        btnPlus.setEnabled(true);
                        moqCount = count;
                        price = final_price * count;
                        tvQuantity.setText(Integer.toString(count));
                        tvAmount.setText("₹"+String.format("%.2f",price));}
                    else {
                        try {
                            Vibrator v = (Vibrator) contexts.getSystemService(Context.VIBRATOR_SERVICE);
                            // Vibrate for 100ms
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                v.vibrate(100);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        btnMinus.setEnabled(false);
                        btnPlus.setEnabled(true);

                        message =contexts.getResources().getString(R.string.product_available_min_reached)+" "+minValue;
                        removeOrEdit.showSnackBar(message);
                    }

                } else {
                    // Tapping minus at zero yields -1 and lands here, which restores 0 and
                    // disables minus.
                    btnMinus.setEnabled(false);
                    btnPlus.setEnabled(true);
                    count = 0;
                    moqCount = 0;
                    tvQuantity.setText("0");
                    tvAmount.setText("₹0");
                }}
    }
}
