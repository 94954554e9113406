package com.bravelia.diajewels;

/**
 * Addresses of the app's web server. The server address is a setting: the JVM system property
 * "diajewels.server" (host:port), and the rate feed's base is "diajewels.feed" (host:port/path).
 * Both default to this machine.
 */
public class WebServices {
    // The online app type. Screens that show the customer's order details test for it.
    public static final String APP_TYPE = "3";
    public static final String SERVER_URL = "http://" + System.getProperty("diajewels.server", "127.0.0.1:8080") + "/diajewels";
    public static final String RATE_URL = "http://" + System.getProperty("diajewels.feed", "127.0.0.1:8080/feed") + "/";

    public static final String LOGIN_AGENT = SERVER_URL + "/login_agent.php";
    public static final String MCX_BADLA = SERVER_URL + "/mcx_badla.php";
    public static final String GET_COMPANY_DETAILS = SERVER_URL + "/get_company_details.php";
    public static final String SAVE_COMPANY_DETAIL = SERVER_URL + "/save_company.php";
    public static final String MENU_CONTACTUS = SERVER_URL + "/contactus.php";
    public static final String BROCHURES = SERVER_URL + "/brochures.php";
    public static final String CHECK_USER = SERVER_URL + "/check_user.php";
    public static final String GET_ITEM_SHOW = SERVER_URL + "/get_itemshow.php";
    public static final String UPDATE_API = SERVER_URL + "/hit.php";
    public static final String GET_STUDDDATA = SERVER_URL + "/get_studddata.php";
    public static final String GET_DB = SERVER_URL + "/get_db.php";
    public static final String ORDERSHOW_ORDER_ITEM = SERVER_URL + "/show_orderno_item1.php";
    public static final String GET_PRINTDETAIL = SERVER_URL + "/get_printerdetail.php";
    public static final String GET_PRINTDETAIL2 = SERVER_URL + "/get_printerdetail2.php";
    public static final String GET_PRINTCONFIG = SERVER_URL + "/get_printconfig.php";
}
