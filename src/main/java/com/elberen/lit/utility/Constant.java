/*
 * App-wide string constants kept as public static fields and read directly as Constant.NAME,
 * without an instance. Block comments group them: the backend address and contact number, key
 * strings for stored flags and passed values, notification topic names, store details,
 * product-list keys and update-check keys. All but one are final; that one is noted below.
 */
package com.elberen.lit.utility;

public class Constant {
    /**
     * Backend base address; it ends in a slash, so relative paths join directly after it.
     */
    public static final String BASE_API = "https://api.shop.example:81/";
    /**
     * The only non-final field in the class, so any code may replace the number at run time, and
     * later readers see the new value.
     */
    public static String CUST_PHNUM = "+910000000000";
    public static final String CHANNEL_ID = "CHANNELID_DEFAULT";
    /**
     * Unicode escape for the single character U+20B9, the Indian rupee sign, written as an escape
     * so the source needs no non-ASCII text.
     */
    public static final String CURRENCY ="\u20b9";

    public static final String PHNUM_RC_KEY = "lit_customercare_phnum";

    public static final String ACTIVE = "active";

    public static final String USERNAME = "username";
    public static final String PHONENUMBER = "phonenumber";
    public static final String ALTERNATE_PHONENUMBER = "alter_phonenumber";
    public static final String FCMTOKEN ="FCMTOKEN";
    public static final String TOKEN = "token";
    public static final String CUSTOMER_ID="customer_id";
    public static final String USER_ID="user_id";
    public static final String IS_MYORDER_CLICK="my_order_bottom_navigation_click";

    /*LANGUAGE*/
    public static final String STATUML = "STATUML";
    /**
     * ISO 639-1 code for English.
     */
    public static final String DEFAULT_LANG = "en";
    public static final String PREF_NAME = "lit";


    /*OTP */
    public static final String OTPPAGE = "otp_page";

    public static final String IS_LOGIN = "IsLoggedIn";
    public static final String IS_NAV_BRAND_FRAGMENT = "nav_brand_fragment";
    public static final String IS_NAV_CATEGORY_FRAGMENT = "nav_category_fragment";
    public static final String IS_ARRIVING_TODAY="is_arriving_today";

    public static final String IS_SUBMITTED_ACTIVATION_FORM = "submitted_activation_form";

    /*Custom*/
    public static final String CUSTOMER_TOPIC = "CUSTOMER-PREFIX-";
    public static final String CATEGORY_TOPIC = "CUSTOMER-TYPE-";
    public static final String LIT_TEST_GROUP ="STR00000001";

    /*GENERAL*/
    public static final String IS_PLACE_ORDER="is_place_order";
    public static final String IS_ORDER_CONFORMED="is_order_conformed";
    public static final String IS_HISTORY_LOAD="is_history_load";
    public static final String ORDER_STATUS="order_status";
    public static final String INVOICE_DETAIL="invoice_details";
    public static final String INVOICE_DETAIL_POSITION="invoice_details_position";
    public static final String IMAGEPRESENT="ImagePresent";
    public static final String EBODY="EBODY";
    public static final String ETITLE="ETITLE";
    public static final String DASHITEM="DASHITEM";
    public static final String STATU="STATU";
    public static final String LISTINGID="LISTINGID";
    public static final String TOTALAMNT="TOTALAMNT";
    public static final String CURRENTSCREEN="CURRENTSCREEN";
    /**
     * These field names are shorter than the strings they hold; for example, CATID holds
     * "CATEGORY_ID". Code that writes a value under one of these and code that reads it back must
     * use the same constant.
     */
    public static final String CATID="CATEGORY_ID";
    public static final String SUBCATID="SUBCATEGORY_ID";
    public static final String PRODID="PRODUCT_ID";
    public static final String ORDERID="ORDER_ID";
    /*FRAGMENT*/
    public static final String FRAGMENT="FRAGMENT";
    public static final String MAINFRAGMENT="MAIN_FRAGMENT";
    public static final String CARTFRAGMENT="CART_FRAGMENT";
    public static final String DASHFRAGMENT="DASH_FRAGMENT";
    public static final String OTPFRAGMENT="OTP_FRAGMENT";
    public static final String PRIVACYFRAGMENT="PRIVACY_FRAGMENT";
    /*CART*/
    public static final String CARTCOUNT="CARTCOUNT";

    /*STORE INFO*/
    public static final String STORE_ID = "store_id";
    /**
     * Store keys come in pairs: each plain key has a *_MAL partner whose value adds an "_ml"
     * suffix, e.g. STORE_NAME "store_name" and STORE_NAME_MAL "store_name_ml". STORE_ID,
     * STORE_CATEGORY and STORE_PINCODE have no partner.
     */
    public static final String STORE_NAME_MAL = "store_name_ml";
    public static final String STORE_NAME = "store_name";
    public static final String STORE_ADDR_LINE_1 = "store_addr_line_1";
    public static final String STORE_ADDR_LINE_1_MAL = "store_addr_line_1_ml";
    public static final String STORE_ADDR_LINE_2 = "store_addr_line_2";
    public static final String STORE_ADDR_LINE_2_MAl = "store_addr_line_2_ml";
    public static final String STORE_LANDMARK = "store_landmark";
    public static final String STORE_LANDMARK_MAL = "store_landmark_ml";
    public static final String STORE_SUBAREA = "store_subarea";
    public static final String STORE_SUBAREA_MAL = "store_subarea_ml";
    public static final String STORE_AREA = "store_area";
    public static final String STORE_AREA_MAL = "store_area_ml";
    public static final String STORE_TOWN = "store_town";
    public static final String STORE_TOWN_MAL = "store_town_ml";
    public static final String STORE_STATE = "store_state";
    public static final String STORE_STATE_MAL = "store_state_ml";
    public static final String STORE_CATEGORY = "store_category";
    public static final String STORE_PINCODE = "store_pincode";

    /*NOTIFICATION*/
    public static final String GLOBAL_TOPIC = "GENERAL_TOPIC";
    public static final String DEBUG_TOPIC = "DEBUG_TOPIC";

    public static final String ORDERCONFIRMATIONDELIVERYSTATUS="order_confirmation_delivery_text";
    public static final String MYORDERS="MYORDERS";
    public static final String OFFERID="SUBOFFER_ID";

    /* BRAND ID's */
    public static final String BRANDS_ID = "brands_id";

    /* CART TOTAL */
    public static final String CARTTOTAL ="cart_total";



    /* SHOW PRODUCTS BY CAT */
    public static final String CAT_ID_FROM_CAT_FRGMNT ="cat_id_from_cat_fragment";
    public static final String COMMON_CAT_ID ="common_category_id";



    /* ProductList */
    public static final String SEARCHPRODUCTLIST="SEARCHPRODUCTLIST";
    public static final String SEARCHID="SEARCHID";

    /*PN*/
    public static final String PNID="PN_ID";
    public static final String TOTALSHIP="TOTALSHIP";
    public static final String ORDERNO="ORDERNO";

    /*USER DETAILS*/
    public static final String USERNAME_MAL = "username_ml";

    public static final String IS_FROM_BRANDS ="from_brands";
    public static final String IS_FROM_CATEGORY ="from_category";
    public static final String IS_FROM_SUB_CATEGORY ="from_sub_category";
    /**
     * Holds the same string as IS_FROM_CATEGORY, so any map, bundle or preference keyed by either
     * constant reads and writes one shared entry.
     */
    public static final String IS_FROM_ALL_BRANDS ="from_category";
    /**
     * Same name and value as ClickEventKeys.PRODUCT_NAME; a file that wildcard-imports both
     * classes statically cannot use the simple name PRODUCT_NAME without an ambiguity compile
     * error.
     */
    public static final String PRODUCT_NAME ="product_name";
    public static final String SUBCATEGORY_NAME ="subcategory_name";
    public static final String IS_SINGLE_PRODUCT ="is_single_product";
    public static final String IS_BANNER_CLICK ="is_banner_click";
    public static final String IS_BANNER_CLICK_FROM_SUB_CATEGORY ="is_banner_click_from_sub_category";


    /*CHECK NEW VERSION*/
    public final static String KEY_UPDATE_REQUIRED = "update_required";
    public final static String KEY_CURRENT_VERSION = "update_current_version";
    public final static String KEY_UPDATE_URL = "update_store_url";
    public final static String UPDATENOTNOW = "update_not_now";



}
