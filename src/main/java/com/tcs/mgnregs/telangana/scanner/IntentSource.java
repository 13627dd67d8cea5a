/*
 * Package-private enum of four source kinds, NONE included.
 */
package com.tcs.mgnregs.telangana.scanner;

enum IntentSource {
    NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK, ZXING_LINK, NONE;
}
