package com.it.hnc.cloud.scanner;

/**
 * Enumerates possible sources of a barcode intent: from Barcode Scanner itself, from Product
 * Search, from ZXing Google Code project page, or from other application.
 */
enum IntentSource {
  /**
   * Only the set of constants matters to callers; order is not relied on here.
   */
  NATIVE_APP_INTENT,
  PRODUCT_SEARCH_LINK,
  ZXING_LINK,
  NONE
}
