/*
 * Shared state: the subscription's product id and a global paid flag.
 */
package com.brinoto.nonalcoholicdrinkrecipes.Helpers;

public class helperClass {

    // The monthly subscription's product id in the store.
    public static final String product_monthly = "monthly_subscription";

    public static boolean is_paid_version = false;
}
