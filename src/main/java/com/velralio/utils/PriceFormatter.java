/*
 * Rounds to the nearest hundredth and prints two decimals; 3.456 gives "3.46", and 0.5 gives
 * ".50".
 */
package com.velralio.utils;

import java.text.DecimalFormat;

public final class PriceFormatter
{
  public static final String formatPrice(double paramDouble)
  {
    return new DecimalFormat("#.00").format(Math.round(paramDouble * 100.0D) / 100.0D);
  }
}
