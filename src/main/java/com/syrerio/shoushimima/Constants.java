/*
 * Declares three distinct int codes for the display state of a gesture point; it holds no logic.
 */
package com.syrerio.shoushimima;

public class Constants {
    public static final int POINT_STATE_NORMAL = 0x0;
    public static final int POINT_STATE_SELECTED = 0x1;
    public static final int POINT_STATE_WRONG = 0x2;
}
